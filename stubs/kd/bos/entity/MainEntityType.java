/* Stand-in for the host platform (kd.bos): an entity's metadata, here its name alone. */
package kd.bos.entity;

public class MainEntityType {

    private final String name;

    public MainEntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

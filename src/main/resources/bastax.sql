CREATE TABLE IF NOT EXISTS t_bastax_taxorg (fid BIGINT PRIMARY KEY, forgid BIGINT, ftaxpayer VARCHAR(255), fistaxpayer VARCHAR(1), funifiedsocialcode VARCHAR(50), fcmborgtype BIGINT, fstatus VARCHAR(1), fisvirtual VARCHAR(1), ftaxpayerdetail VARCHAR(1), flicensestatus VARCHAR(1));
CREATE TABLE IF NOT EXISTS t_bastax_taxorg_entity (fid BIGINT, fentryid BIGINT PRIMARY KEY, fseq INT, ftaxationsys BIGINT, ftaxpayer VARCHAR(255), fistaxpayer VARCHAR(1), funifiedsocialcode VARCHAR(50), fstatus VARCHAR(1), ftaxpayerdetail VARCHAR(1));
CREATE TABLE IF NOT EXISTS t_bastax_taxorg_area (fpkid BIGINT PRIMARY KEY, fentryid BIGINT, fbasedataid BIGINT);
CREATE TABLE IF NOT EXISTS t_bastax_taxcode (fid BIGINT PRIMARY KEY, foffsetlogo VARCHAR(1));

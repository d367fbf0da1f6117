-- Stand-in for the host platform (kd.bos): the platform's and the older tax app's tables, as the module's SQL names them, and t_id_seq for new ids (DB.genLongId).
CREATE SEQUENCE IF NOT EXISTS t_id_seq START WITH 1000000000000000000;
CREATE TABLE IF NOT EXISTS t_tctb_tax_main (forgid BIGINT, ftaxpayer VARCHAR(255), funifiedsocialcode VARCHAR(50), fisentity VARCHAR(1), fstatus VARCHAR(1));
CREATE TABLE IF NOT EXISTS t_tctb_license_from (forgid BIGINT, flicensestatus VARCHAR(1));
CREATE TABLE IF NOT EXISTS t_perm_userpermdetail (fentitytypeid VARCHAR(100), fpermitemid VARCHAR(36), fbizappid VARCHAR(36));
CREATE TABLE IF NOT EXISTS t_perm_rolepermdetial (fentitytypeid VARCHAR(100), fpermitemid VARCHAR(36), fbizappid VARCHAR(36));
CREATE TABLE IF NOT EXISTS t_perm_disfunperm (fentitytypeid VARCHAR(100), fpermitemid VARCHAR(36), fbizappid VARCHAR(36));
CREATE TABLE IF NOT EXISTS t_perm_bizroleperm (fentitytypeid VARCHAR(100), fpermitemid VARCHAR(36), fbizappid VARCHAR(36));
CREATE TABLE IF NOT EXISTS t_perm_bizroledisperm (fentitytypeid VARCHAR(100), fpermitemid VARCHAR(36), fbizappid VARCHAR(36));

-- Devices database: schema and sample data for H2; run on every new connection, so it drops and re-creates its tables.
DROP TABLE IF EXISTS ProductGroups, ProductGroupsTranslation, TBL_HIERARCHY_DEFINITION, TBL_HIERARCHY_TREE, HIERARCHYDESCRIPTION, HIERARCHYMEMBERS,
	Attrib2ProductRelation, AttribDefinition, AttribTranslation, UnitDefinition, UnitTranslation, Mapping, DefaultValues, [Translation],
	MainAttribsWithNullValues, MainAttribsWithEnvDisplay, AttribEnv, AttribEnvMap, AttribEnvSub, [CB1], [CB1_IN], [3SW];

-- Product groups and hierarchy
CREATE TABLE ProductGroups (ERZGR VARCHAR(20) PRIMARY KEY, RUMPF VARCHAR(40) NOT NULL, VORZUGSGERAETE INT);
CREATE TABLE ProductGroupsTranslation (ERZGR VARCHAR(20), S_ID VARCHAR(2), BESCHREIBUNG VARCHAR(100));
CREATE TABLE TBL_HIERARCHY_DEFINITION (HIERARCHYID INT PRIMARY KEY, HIERARCHYNAME VARCHAR(40) NOT NULL);
CREATE TABLE TBL_HIERARCHY_TREE (HIERARCHYID INT, PARENTID INT);
CREATE TABLE HIERARCHYDESCRIPTION (REFHIERARCHYID INT, S_ID VARCHAR(2), DESCRIPTION VARCHAR(100) NOT NULL);
CREATE TABLE HIERARCHYMEMBERS (REFHIERARCHYID INT, ERZGR VARCHAR(20) NOT NULL, RUMPF VARCHAR(40) NOT NULL, IMAGE VARCHAR(100), SORT INT);
INSERT INTO ProductGroups VALUES ('CB1', 'CB1_', 1), ('3SW', '3SW_', 0);
INSERT INTO ProductGroupsTranslation VALUES ('CB1', '00', 'Leistungsschalter'), ('CB1', '76', 'Circuit breaker'),
	('3SW', '00', 'Lasttrennschalter'), ('3SW', '76', 'Switch disconnector');
INSERT INTO TBL_HIERARCHY_DEFINITION VALUES (1, 'GAT'), (2, 'SWITCHING');
INSERT INTO TBL_HIERARCHY_TREE VALUES (1, NULL), (2, 1);
INSERT INTO HIERARCHYDESCRIPTION VALUES (1, '00', 'Gerätekonfigurator'), (1, '76', 'Device configurator'),
	(2, '00', 'Schalt- und Schutzgeräte'), (2, '76', 'Switching and protection devices');
INSERT INTO HIERARCHYMEMBERS VALUES (2, 'CB1', 'CB1_-___-__', 'cb1.gif', 1), (2, '3SW', '3SW_-___-__', '3sw.gif', 2);

-- Attributes, units and TAK mapping
CREATE TABLE Attrib2ProductRelation (ERZGR VARCHAR(20), TAK_ID VARCHAR(30), "table" VARCHAR(30) NOT NULL, ATTRIBTYPE VARCHAR(1), DATENTYP VARCHAR(1),
	AUSWAHLRELEVANT VARCHAR(1), RANGFOLGE SMALLINT, PRIMARY KEY (ERZGR, TAK_ID));
CREATE TABLE AttribDefinition (TAK_ID VARCHAR(30) PRIMARY KEY, EINHEIT_ID VARCHAR(10));
CREATE TABLE AttribTranslation (TAK_ID VARCHAR(30), S_ID VARCHAR(2), TAK_UI_TEXT VARCHAR(100));
CREATE TABLE UnitDefinition (EINHEIT_ID VARCHAR(10) PRIMARY KEY, UMRFAK DOUBLE);
CREATE TABLE UnitTranslation (EINHEIT_ID VARCHAR(10), S_ID VARCHAR(2), SI_EIN_K VARCHAR(20));
CREATE TABLE Mapping (ERZGR VARCHAR(20), TAK_LONG VARCHAR(30), TAK_SHORT VARCHAR(30), EINHEIT_ID VARCHAR(10));
INSERT INTO Attrib2ProductRelation VALUES ('CB1', 'FRAME', 'CB1', 'D', 'T', 'T', 1), ('CB1', 'ICU_A', 'CB1', 'D', 'N', 'T', 2),
	('CB1', 'MOTOR', 'CB1', 'D', 'D', 'T', 3), ('CB1', 'TAMB', 'CB1', 'E', 'N', 'T', 4), ('CB1', 'IN_MAIN', 'CB1', 'M', 'N', 'T', 5),
	('CB1', 'IN_T40', 'CB1_IN', 'S', 'N', 'F', 6), ('CB1', 'IN_T55', 'CB1_IN', 'S', 'N', 'F', 7),
	('3SW', 'SW_FRAME', '3SW', 'D', 'T', 'T', 1), ('3SW', 'SW_IE', '3SW', 'D', 'N', 'T', 2), ('3SW', 'SW_HANDLE', '3SW', 'D', 'S', 'T', 3),
	('3SW', 'SW_LOCK', '3SW', 'D', 'D', 'F', 4);
INSERT INTO AttribDefinition VALUES ('FRAME', NULL), ('ICU_A', 'A'), ('MOTOR', NULL), ('TAMB', 'DEGC'), ('IN_MAIN', 'A'), ('IN_T40', 'A'),
	('IN_T55', 'A'), ('SW_FRAME', NULL), ('SW_IE', 'A'), ('SW_HANDLE', NULL), ('SW_LOCK', NULL);
INSERT INTO AttribTranslation VALUES ('FRAME', '00', 'Baugröße'), ('FRAME', '76', 'Frame size'),
	('ICU_A', '00', 'Bemessungsgrenzkurzschlussausschaltvermögen Icu'), ('ICU_A', '76', 'Rated ultimate short-circuit breaking capacity Icu'),
	('MOTOR', '00', 'Motorantrieb'), ('MOTOR', '76', 'Motor operator'), ('TAMB', '00', 'Umgebungstemperatur'), ('TAMB', '76', 'Ambient temperature'),
	('IN_MAIN', '00', 'Bemessungsstrom In'), ('IN_MAIN', '76', 'Rated current In'),
	('IN_T40', '00', 'Bemessungsstrom bei 40 °C'), ('IN_T40', '76', 'Rated current at 40 °C'),
	('IN_T55', '00', 'Bemessungsstrom bei 55 °C'), ('IN_T55', '76', 'Rated current at 55 °C'),
	('SW_FRAME', '00', 'Baugröße'), ('SW_FRAME', '76', 'Frame size'), ('SW_IE', '00', 'Bemessungsbetriebsstrom Ie'), ('SW_IE', '76', 'Rated operational current Ie'),
	('SW_HANDLE', '00', 'Griffausführung'), ('SW_HANDLE', '76', 'Handle colour'), ('SW_LOCK', '00', 'Abschließbar'), ('SW_LOCK', '76', 'Lockable');
INSERT INTO UnitDefinition VALUES ('A', 1), ('KA', 1000), ('DEGC', 1);
INSERT INTO UnitTranslation VALUES ('A', '00', 'A'), ('A', '76', 'A'), ('KA', '00', 'kA'), ('KA', '76', 'kA'), ('DEGC', '00', '°C'), ('DEGC', '76', '°C');
INSERT INTO Mapping VALUES ('CB1', 'ICU_A', 'ICU', 'KA'), ('3SW', 'SW_IE', 'IE', NULL);

-- Default values and translated values
CREATE TABLE DefaultValues (ERZGR VARCHAR(20), TAK_ID VARCHAR(30), TEXT VARCHAR(100), NUMBER DOUBLE);
CREATE TABLE [Translation] (ID INT, ERZGR VARCHAR(20), TAK_ID VARCHAR(30), S_ID VARCHAR(2), TEXT VARCHAR(100) NOT NULL);
INSERT INTO DefaultValues VALUES ('CB1', 'FRAME', 'FS1', NULL), ('CB1', 'ICU_A', NULL, 36), ('3SW', 'SW_HANDLE', NULL, 1);
INSERT INTO [Translation] VALUES (1, '3SW', 'SW_HANDLE', '00', 'schwarz'), (1, '3SW', 'SW_HANDLE', '76', 'black'),
	(2, '3SW', 'SW_HANDLE', '00', 'rot'), (2, '3SW', 'SW_HANDLE', '76', 'red');

-- Environment (ENV), main (MAIN) and sub (SUB) attributes
CREATE TABLE MainAttribsWithNullValues (ERZGR VARCHAR(20), TAK_ID VARCHAR(30));
CREATE TABLE MainAttribsWithEnvDisplay (ERZGR VARCHAR(20), TAK_ID VARCHAR(30));
CREATE TABLE AttribEnv (NRU INT PRIMARY KEY, TAK_ENV VARCHAR(30), VALUE_TEXT VARCHAR(100), VALUE_ZAHL DOUBLE);
CREATE TABLE AttribEnvMap (NRA INT, NRU INT);
CREATE TABLE AttribEnvSub (NRA INT, TAK_MAIN VARCHAR(30), TAK_SUB VARCHAR(30));
INSERT INTO MainAttribsWithNullValues VALUES ('CB1', 'IN_MAIN');
INSERT INTO MainAttribsWithEnvDisplay VALUES ('CB1', 'IN_MAIN');
INSERT INTO AttribEnv VALUES (1, 'TAMB', NULL, 40), (2, 'TAMB', NULL, 55);
INSERT INTO AttribEnvMap VALUES (10, 1), (20, 2);
INSERT INTO AttribEnvSub VALUES (10, 'IN_MAIN', 'IN_T40'), (20, 'IN_MAIN', 'IN_T55');

-- Value tables: one row per order number, column 1 Erzeugnisnummer, Vorzugsgeraet -1 = preferred
CREATE TABLE [CB1] (Erzeugnisnummer VARCHAR(40) NOT NULL UNIQUE, Vorzugsgeraet SMALLINT, FRAME VARCHAR(20), ICU_A DOUBLE, MOTOR VARCHAR(1));
CREATE TABLE [CB1_IN] (Erzeugnisnummer VARCHAR(40) NOT NULL UNIQUE, IN_T40 DOUBLE, IN_T55 DOUBLE);
CREATE TABLE [3SW] (Erzeugnisnummer VARCHAR(40) NOT NULL UNIQUE, Vorzugsgeraet SMALLINT, SW_FRAME VARCHAR(20), SW_IE DOUBLE, SW_HANDLE INT, SW_LOCK VARCHAR(1));
INSERT INTO [CB1] VALUES ('CB11-016-E0', -1, 'FS1', 36000, 'F'), ('CB11-025-E1', -1, 'FS1', 36000, 'T'), ('CB11-025-F0', 0, 'FS1', 50000, 'F'),
	('CB12-040-E0', -1, 'FS2', 36000, 'F'), ('CB12-063-F1', 0, 'FS2', 50000, 'T'), ('CB12-063-G1', 0, 'FS2', 65000, 'T');
INSERT INTO [CB1_IN] VALUES ('CB11-016-E0', 16, NULL), ('CB11-025-E1', 25, 22), ('CB11-025-F0', 25, 22),
	('CB12-040-E0', 40, 36), ('CB12-063-F1', 63, 56), ('CB12-063-G1', 63, 56);
INSERT INTO [3SW] VALUES ('3SW1-063-B0', -1, 'S1', 63, 1, 'F'), ('3SW1-100-R1', 0, 'S1', 100, 2, 'T'),
	('3SW2-160-B1', 0, 'S2', 160, 1, 'T'), ('3SW2-250-R0', 0, 'S2', 250, 2, 'F');

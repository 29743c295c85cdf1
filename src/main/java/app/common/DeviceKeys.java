/*
 * Holds shared compile-time constants: text keys, device and module codes, unit strings, file
 * extensions, and small int, short and long values. As interface fields they are implicitly
 * public, static and final. Any class can read them by name, or inherit them by implementing the
 * interface. String constants compare by text, so names that hold the same text can be used in
 * place of each other.
 */
package app.common;

/**
 * The interface declares no methods, so implementing it only brings the names into scope
 * unqualified. The values are compile-time constants, so they are copied into callers when those
 * compile, and a changed value reaches a caller only after it is rebuilt.
 */
public interface DeviceKeys {
    String NIU_WASH = "niu_wash";
    String SN = "sn";
    String LOCATION = "location";
    /**
     * DB is upper case while most keys near it are lower case; equals and map lookups are
     * case-sensitive, so the case must be kept as written.
     */
    String DB = "DB";
    String MAC = "mac";
    String VER = "ver";
    String DATA = "data";
    String BUNDLE = "bundle";  //Bundle
    String INDEX = "index";//索引
    String FROM = "from";//来自
    String TITLE = "title";//title key
    String DATE = "date";
    String NAME = "name";
    String URL = "url";
    String TYPE = "type";
    /**
     * URL_2 holds the same text as URL, and DB_2 and DB_3 the same as DB, so any of these names
     * finds the same entry; changing one leaves the others as they were.
     */
    String URL_2 = "url";
    String DB_2 = "DB";
    String ALL = "all";
    String DB_3 = "DB";
    String NUMBER = "number";
    String TIREG = "tireg";
    String WINK = "WINK";
    String S_VER = "s_ver";
    String H_VER = "h_ver";
    String FLAG = "flag";
    String BMS2_ID = "bms2_id";
    String BMS2_S_VER = "bms2_s_ver";
    String BMS2_H_VER = "bms2_h_ver";
    String BMS3_ID = "bms3_id";
    String BMS3_S_VER = "bms3_s_ver";
    String BMS3_H_VER = "bms3_h_ver";
    String BATT = "batt";
    String NON_SMART_BATT = "non_smart_batt";
    String BLE_VER = "ble_ver";
    /**
     * Each of these small int constants equals its suffix. More copies of the same numbers follow
     * later, such as VALUE_1_4 to VALUE_1_8, which are all 1, and VALUE_2_4 to VALUE_2_8, which
     * are all 2.
     */
    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    String BMS_BMS_ID = "bms_bms_id";
    String DB_MODULE_S_VER = "db_module_s_ver";
    String DB_MODULE_H_VER = "db_module_h_ver";
    String BMSID = "bmsId";
    String DB_MOUDLE = "DB_MOUDLE";
    /**
     * Each NC code holds its own name as its text; for example, NC001 is "NC001". The numbering
     * skips values such as NC005 and NC024 to NC030, which have no constant here.
     */
    String NC001 = "NC001";
    String NC002 = "NC002";
    String NC003 = "NC003";
    String NC004 = "NC004";
    String NC006 = "NC006";
    String NC007 = "NC007";
    String NC008 = "NC008";
    String NC009 = "NC009";
    String NC010 = "NC010";
    String NC011 = "NC011";
    String NC012 = "NC012";
    String NC013 = "NC013";
    String NC014 = "NC014";
    String NC015 = "NC015";
    String NC016 = "NC016";
    String NC017 = "NC017";
    String NC018 = "NC018";
    String NC019 = "NC019";
    String NC020 = "NC020";
    String NC021 = "NC021";
    String NC022 = "NC022";
    String NC023 = "NC023";
    String NC031 = "NC031";
    String NC034 = "NC034";
    String NC035 = "NC035";
    String NC036 = "NC036";
    String NC037 = "NC037";
    String NC038 = "NC038";
    String NC039 = "NC039";
    String NC040 = "NC040";
    String NC041 = "NC041";
    String NC044 = "NC044";
    String NC045 = "NC045";
    String NC046 = "NC046";
    String NC048 = "NC048";
    String NC051 = "NC051";
    String NC052 = "NC052";
    String NC053 = "NC053";
    String NC054 = "NC054";
    String NC055 = "NC055";
    String NC056 = "NC056";
    String NC057 = "NC057";
    String NC058 = "NC058";
    String NC059 = "NC059";
    String NC060 = "NC060";
    String NC061 = "NC061";
    String NC062 = "NC062";
    String NC063 = "NC063";
    String NC065 = "NC065";
    String NC066 = "NC066";
    String NC069 = "NC069";
    String NC070 = "NC070";
    String NC071 = "NC071";
    String NC072 = "NC072";
    String NC073 = "NC073";
    String NC074 = "NC074";
    String NC075 = "NC075";
    String NC082 = "NC082";
    String NC083 = "NC083";
    String NC084 = "NC084";
    String NC085 = "NC085";
    String NC086 = "NC086";
    String NC087 = "NC087";
    String NC088 = "NC088";
    String NC089 = "NC089";
    String NC090 = "NC090";
    String NC091 = "NC091";
    String NC092 = "NC092";
    String NC093 = "NC093";
    String NC094 = "NC094";
    String NC095 = "NC095";
    String NC103 = "NC103";
    String NC105 = "NC105";
    String NC106 = "NC106";
    String NC107 = "NC107";
    String NC108 = "NC108";
    String NC109 = "NC109";
    String NC110 = "NC110";
    String NC111 = "NC111";
    String NC125 = "NC125";
    String NC126 = "NC126";
    String NC127 = "NC127";
    /**
     * Like the small ones, each of these three-digit int values equals the number in its name.
     */
    int VALUE_100 = 100;
    int VALUE_101 = 101;
    int VALUE_102 = 102;
    int VALUE_103 = 103;
    int VALUE_160 = 160;
    int VALUE_332 = 332;
    int VALUE_333 = 333;
    /**
     * One hour in milliseconds: 60 minutes × 60 seconds × 1000 ms = 3,600,000. It is written as a
     * long literal, so sums with millisecond timestamps stay in long arithmetic.
     */
    long ONE_HOUR_MILLIS = 3600000L;
    String NC129 = "NC129";
    String NC130 = "NC130";
    String NC131 = "NC131";
    String NC132 = "NC132";
    String NC133 = "NC133";
    String NC134 = "NC134";
    String NC138 = "NC138";
    String NC139 = "NC139";
    String NC141 = "NC141";
    String NC142 = "NC142";
    String NC143 = "NC143";
    String NC144 = "NC144";
    String NC145 = "NC145";
    String NC147 = "NC147";
    String NC148 = "NC148";
    String NC150 = "NC150";
    String NC151 = "NC151";
    String NC152 = "NC152";
    String NC153 = "NC153";
    String NC154 = "NC154";
    String NC156 = "NC156";
    String NC157 = "NC157";
    String NC159 = "NC159";
    String NC160 = "NC160";
    String NC161 = "NC161";
    String NC162 = "NC162";
    String NC163 = "NC163";
    String NC164 = "NC164";
    String NC165 = "NC165";
    String NC166 = "NC166";
    String NC167 = "NC167";
    String NC168 = "NC168";
    String NC169 = "NC169";
    String NC182 = "NC182";
    String NC184 = "NC184";
    /**
     * This is the only key here that begins with a dot; the dot is part of the text that must
     * match.
     */
    String NIU_LAUNCHER = ".NIU_LAUNCHER";
    String FAHRENHEIT = "℉";  //热量华氏温度单位
    String CELSIUS = "℃";//热量摄氏温度单位
    /**
     * Unlike most keys, this one is written in mixed case, and that exact case is needed for it to
     * match.
     */
    String PRODUCT_TYPE = "ProductType";
    /**
     * Pressure unit strings; KPA keeps its mixed case, so a lower-case "kpa" would not equal it.
     */
    String PSI = "psi";
    String BAR = "bar";
    String KPA = "kPa";
    String SMART_HELMET = "smart_helmet";
    String ROT = "ROT";
    String OBD = "OBD";
    String PT1 = "PT1";
    /**
     * This is the String "1", distinct from the int VALUE_1: "1".equals(1) is false, so text and
     * number constants can't stand in for each other. VALUE_1_3 holds the same text.
     */
    String VALUE_1_2 = "1";
    String ECU_BT_BLEKEY1 = "ECU_BT_BLEKEY1";
    String ECU_BT_BLEKEY2 = "ECU_BT_BLEKEY2";
    /**
     * FOC_2 and FOC hold the same text, so either name matches.
     */
    String FOC_2 = "FOC";
    String FOC = "FOC";
    String K_A3 = "A3";
    String BMS = "BMS";
    String GOVA = "GOVA";
    String KQI = "KQi";
    String K_A2 = "A2";
    String QC = "QC";
    String K_A4 = "A4";
    String DCDC = "DCDC";
    String K_D2 = "D2";
    String K_D5 = "D5";
    String K_D6 = "D6";
    String K_DA = "DA";
    /**
     * Lower-case single letters for temperature units, separate from the symbol strings FAHRENHEIT
     * and CELSIUS above; comparing one form against the other never matches.
     */
    String TEMP_UNIT_F = "f";
    String K_D1 = "D1";
    String K_EA = "EA";
    String K_E7 = "E7";
    String TEMP_UNIT_C = "c";
    String VALUE_1_3 = "1";
    String SPE_BLE = "SPE_BLE";
    String SPE_MAIN = "SPE_MAIN";
    String SPE_SAB = "SPE_SAB";
    String SPE_SAB_DSP = "SPE_SAB_DSP";
    String SPE_VCB = "SPE_VCB";
    String SPE_HDD = "SPE_HDD";
    String SPE_HL = "SPE_HL";
    String SPE_HHB = "SPE_HHB";
    String SPE_SC = "SPE_SC";
    String SPEED_RPM = "SPEED_RPM";
    String HRM = "HRM";
    String BMS2 = "BMS2";
    String BMS3 = "BMS3";
    String HUB_HM = "HUB_HM";
    String HUB_HM_BT = "HUB_HM_BT";
    String HUB_ILG = "HUB_ILG";
    String HUB_ILG_BT = "HUB_ILG_BT";
    String HUB_RCU = "HUB_RCU";
    String HUB_RCU_BT = "HUB_RCU_BT";
    String HUB_ADR = "HUB_ADR";
    String NCT_V3 = "NCT_V3";
    String LCU = "LCU";
    String NIU_MAINTENANCE = "niu_maintenance";
    String NONCE = "NNNNNNNNNNNNNNNN";
    String FILE_DIR = "file_dir";
    String FILE_NAME = "file_name";
    String FRONT = "front";
    String REAR = "rear";
    String NON = "non";
    /**
     * These short codes compare as strings, so leading zeros count: K_07 is "07", which does not
     * equal "7", and K_0 ("0") differs from K_01 ("01"). Several repeat: K_2_2, K_12_2, K_21_2,
     * K_10_2, K_11_2, K_3_2, K_3_3, K_4_2 and K_0_2 equal K_2, K_12, K_21, K_10, K_11, K_3, K_3,
     * K_4 and K_0.
     */
    String K_49 = "49";
    String K_31 = "31";
    String K_4C = "4C";
    String K_4B = "4B";
    String K_50 = "50";
    String K_10 = "10";
    String K_12 = "12";
    String K_11 = "11";
    String K_25 = "25";
    String K_13 = "13";
    String K_0 = "0";
    String K_43 = "43";
    String K_14 = "14";
    String K_27 = "27";
    String K_6A = "6A";
    String K_2 = "2";
    String K_12_2 = "12";
    String K_4 = "4";
    String K_0F = "0F";
    String K_07 = "07";
    String K_67 = "67";
    String K_41 = "41";
    String K_0D = "0D";
    String K_3 = "3";
    String K_20 = "20";
    String K_40 = "40";
    String K_21 = "21";
    String K_97 = "97";
    String K_44 = "44";
    String K_2_2 = "2";
    String K_90 = "90";
    String K_45 = "45";
    String K_21_2 = "21";
    String K_08 = "08";
    String K_10_2 = "10";
    String K_70 = "70";
    String K_11_2 = "11";
    String K_05 = "05";
    String K_35 = "35";
    String K_32 = "32";
    String K_3_2 = "3";
    String K_3_3 = "3";
    String K_4_2 = "4";
    String K_01 = "01";
    String K_02 = "02";
    String K_0_2 = "0";
    String ID = "id";
    /**
     * These values begin with an underscore, which is part of each value and must be kept when
     * building or matching text with them.
     */
    String _LIST = "_list";
    String _EMAIL = "_email";
    String _PHONE = "_phone";
    String _MODE = "_mode";
    String _LAT = "_lat";
    String _LNG = "_lng";
    String _RESOURCE = "_resource";
    String _ADD_PIC_ = "_add_pic_";
    int VALUE_1_4 = 1;
    int VALUE_2_4 = 2;
    /**
     * Upper-case extensions: String.endsWith is case-sensitive, so a name ending in ".jpg" would
     * not match JPG_EXT unless one side is case-folded first.
     */
    String JPG_EXT = ".JPG";
    String MP4_EXT = ".MP4";
    String ONLINE_REPAIR = "online_repair";
    String NIU_WARRANTY = "niu_warranty";
    String NIU_CARE = "niu_care";
    String FOC_S_VER = "foc_s_ver";
    int VALUE_0_3 = 0;
    int VALUE_1_5 = 1;
    int VALUE_2_5 = 2;
    int VALUE_3_2 = 3;
    String FOC_H_VER = "foc_h_ver";
    String RIDE_TEAM = "ride_team";
    String ALARM = "ALARM";
    String NIU_RADAR = "niu_radar";
    /**
     * A run of int values from 1 to 9; VALUE_1_6, VALUE_2_6 and VALUE_3_3 repeat numbers already
     * defined above.
     */
    int VALUE_1_6 = 1;
    int VALUE_2_6 = 2;
    int VALUE_3_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
    int VALUE_7 = 7;
    int VALUE_8 = 8;
    int VALUE_9 = 9;
    String USERHOME = "userhome";
    String EMCU = "EMCU";
    String ECU_BT = "ECU_BT";
    String ECU_EX_SYS = "ECU_EX_SYS";
    String ECU_EX_APP = "ECU_EX_APP";
    String SPEAKER = "SPEAKER";
    String AI_BOX_CAT1 = "AI_BOX_CAT1";
    String AI_BOX = "AI_BOX";
    /**
     * SN_2 holds the same text as SN.
     */
    String SN_2 = "sn";
    /**
     * These are declared short, so they fit where a short is expected without a cast; the int
     * constants below hold the same numbers.
     */
    short SHORT_VALUE_1 = 1;
    short SHORT_VALUE_2 = 2;
    int VALUE_1_7 = 1;
    int VALUE_2_7 = 2;
    int VALUE_1_8 = 1;
    int VALUE_2_8 = 2;
}

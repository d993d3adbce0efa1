/*
 * Holds only public static final String constants, with no methods and no state. Lowercase or
 * camelCase values such as "audit_data" or "districtCode" read like storage keys, while
 * capitalised phrases such as "Rent / Lease" are human-readable option labels grouped under topic
 * headings. Each constant is a compile-time constant set from a literal, so the compiler copies
 * its value into every class that uses it. After editing a value, every dependent class must be
 * recompiled, or it keeps the old text.
 */
package com.bradetra.auditcenter.database;

/**
 * Declares no constructor, so it can be instantiated, but it has no instance members; every use
 * goes through the class name.
 */
public class Constants {


    /**
     * APP_VERSION's value is upper case and equals its own name, unlike the lowercase LANGUAGE
     * beside it, so a lookup with any other casing will not match.
     */
    public static final String LANGUAGE = "language";
    public static final String APP_VERSION = "APP_VERSION";

    /**
     * The values differ from the constant names ("enumerator_blocked" versus
     * IS_ENUMERATOR_BLOCKED), so search for the value text, not the name, when tracing what is
     * stored.
     */
    public static final String IS_ENUMERATOR_BLOCKED = "enumerator_blocked";
    public static final String BLOCKED_ENUMERATOR_ID = "blocked_enumerator_id";


    /**
     * The first two are full sentences meant for display. YES and NO are capitalised, so an equals
     * comparison with "yes" or "no" fails.
     */
    public static final String ENTER_ALL_DETAILS_MESSAGE = "Please enter all the details.";
    public static final String LOCATION_CAPTURING_FAILED_MESSAGE = "Failed to get your location";
    public static final String YES = "Yes";
    public static final String NO = "No";
    /**
     * LATITUDE and LONGITUDE are lowercase key strings, unlike the capitalised labels around them.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    public static final String USER_DETAILS = "user_details";


    /**
     * AUDIT_DATA has the same text as the audit_data column of the offline_audit_data table
     * created in DBHelper.
     */
    public static final String AUDIT_DATA = "audit_data";
    public static final String AUDIT_ID = "audit_id";

    public static final String MALE = "Male";
    public static final String FEMALE = "Female";
    public static final String TRANSGENDER = "Transgender";

    public static final String SELF = "Self";
    public static final String OWN = "Own";
    public static final String RENT_LEASE = "Rent / Lease";

    /**
     * The seven income labels run in ascending order from INCOME_RANGE_1 to INCOME_RANGE_7. Ranges
     * 2 to 5 each span 5000, for example 5001-10000, and range 6 spans 25001-50000. They are
     * labels, not numbers: range 7 writes "50,000" with a comma, so Integer.parseInt on that bound
     * would throw.
     */
    public static final String INCOME_RANGE_1 = "Less than 5000";
    public static final String INCOME_RANGE_2 = "5001-10000";
    public static final String INCOME_RANGE_3 = "10001-15000";
    public static final String INCOME_RANGE_4 = "15001-20000";
    public static final String INCOME_RANGE_5 = "20001-25000";
    public static final String INCOME_RANGE_6 = "25001-50000";
    public static final String INCOME_RANGE_7 = "Above 50,000";


    /**
     * ACC_WCC is one combined label whose text also contains the whole text of MUDRA_LOANS. A
     * contains("Mudra Loans") check therefore matches both constants, while equals tells them
     * apart.
     */
    public static final String OTHER_BANKS = "Other Banks (Excluding DCCB)";
    public static final String DCCB = "DCCB (Development Credit Cooperative Bank)";
    public static final String ACC_WCC = "ACC (Artisian Credit Card)/WCC (Weavers Credit Card)/Mudra Loans";
    public static final String MUDRA_LOANS = "Mudra Loans";
    public static final String WCC = "WCC (Weavers Credit Centre)";
    public static final String WSC = "WSC (Weaver Service Centre)";
    public static final String MACS = "MACS";
    public static final String PWCS = "PWCS";
    public static final String MICRO_FINANCE = "Micro Finance";
    public static final String PRIVATE_LOANS = "Private Loans";


    /**
     * USER_ID and AUDIT_ID share the lowercase snake_case form used by most keys here.
     */
    public static final String USER_ID = "user_id";

    /**
     * The value "audit_prefs" is shorter than the constant name, so search for it by value.
     */
    public static final String AUDIT_PREFERENCES = "audit_prefs";

    /**
     * DISTRICT_INFO, DISTRICTS_LIST and the two district keys below use camelCase values, not the
     * snake_case of the keys above.
     */
    public static final String DISTRICT_INFO = "districtInfo";
    public static final String DISTRICTS_LIST = "districtsList";


    public static final String DISTRICT_CODE = "districtCode";
    public static final String DISTRICT_NAME = "districtName";

    /**
     * G71 to G78 hold eight labels in the order of their numeric suffix, from "Work Shed/Workshed
     * cum Housing Scheme" to "Old Age/Aasra Pension".
     */
    public static final String G71 = "Work Shed/Workshed cum Housing Scheme";
    public static final String G72 = "Government Training";
    public static final String G73 = "Loom or Loom Parts Subsidy";
    public static final String G74 = "Design Support";
    public static final String G75 = "Participation in Fairs/Exhibitions";
    public static final String G76 = "Common Facility Center";
    public static final String G77 = "Life or Health Insurance";
    public static final String G78 = "Old Age/Aasra Pension";


    /**
     * RRR's value spells out the package in brackets, so a comparison must include the full
     * bracketed text.
     */
    public static final String RRR = "RRR Package (Revival, Re-structured and Rehabilitation Package)";
    public static final String SMALL_SCALE_INDUSTRY = "Small Scale Industry(SSI)";
    public static final String CAPITAL = "Capital";
    public static final String INDIVIDUALS = "Individuals";


    //Weaver Category
    public static final String CLUSTER = "Cluster";
    /**
     * Together with CLUSTER above and MINORITIES further down under a second heading, these labels
     * form the weaver category set.
     */
    public static final String OUTERS = "Outers";
    public static final String JOINT_FAMILY = "Joint Family";


    //Organization Types
    public static final String PROPRIETORSHIP = "Proprietorship/Self";
    /**
     * PROPRIETORSHIP's value contains "Self", the whole value of SELF, but the two constants are
     * not equal under equals.
     */
    public static final String SOCIETY = "Society";
    public static final String PARTNERSHIP = "Partnership";
    public static final String PRIVATE_LIMITED = "Private Limited";
    public static final String PUBLIC_LIMITED = "Public Limited";
    public static final String UNDER_COMPANIES_ACT = "Under Companies Act";
    public static final String CORPORATION = "Corporation";
    public static final String OTHERS = "Others";
    public static final String UNDER_SOCIETY_ACT = "Under Society Act";

    //Religion
    public static final String HINDU = "Hindu";
    public static final String MUSLIM = "Muslim";
    public static final String CHRISTIAN = "Christian";

    //weaver Category
    public static final String MINORITIES = "Minorities";

    //Caste Categories
    public static final String ST = "ST";
    /**
     * OTHER_GENERAL holds "Others/General", which is distinct from the plain "Others" of OTHERS in
     * the organisation group.
     */
    public static final String SC = "SC";
    public static final String OBC = "OBC";
    public static final String OTHER_GENERAL = "Others/General";

    //Work categories
    public static final String YARN_TRADING = "Yarn Trading";
    public static final String CLOTH_TRADING = "Cloth Trading";
    public static final String MARKETING = "Marketing";


    //MOTOR CAPACITY
    public static final String MOTOR_CAPACITY_ONE = "0.5HP";
    /**
     * The capacities rise in 0.5 HP steps from MOTOR_CAPACITY_ONE (0.5HP) to MOTOR_CAPACITY_FOUR
     * (2.0HP). The unit follows the number with no space, so reading the number needs the "HP"
     * suffix stripped first.
     */
    public static final String MOTOR_CAPACITY_TWO = "1.0HP";
    public static final String MOTOR_CAPACITY_THREE = "1.5HP";
    public static final String MOTOR_CAPACITY_FOUR = "2.0HP";


    //Primary Mater
    public static final String PRIMARY_MATER_DYED = "Dyed (Coloured Yarn)";
    /**
     * Both values carry an explanation in brackets, which is part of the exact text to match.
     */
    public static final String PRIMARY_MATER_GREY = "Grey (Raw Yarn)";

    //Purchase basis
    public static final String JOB_WORK_BASIS = "On job work basis";
    /**
     * JOB_WORK_BASIS and SALE_BASIS are the two purchase-basis labels, both starting with "On".
     */
    public static final String SALE_BASIS = "On outright sale basis";

    //Loom Details
    public static final String RAPIER = "Rapier";
    /**
     * These four loom labels are in Title Case.
     */
    public static final String AIR_JET = "Air Jet";
    public static final String WATER_JET = "Water Jet";
    public static final String PLAIN_LOOM = "Plain Loom";

    //Loom Owner
    public static final String WORKER = "Worker";

    //Sectional Warping
    public static final String SECTIONAL_WARPING = "sectional warping";
    /**
     * WITH_IN_FAMILY holds the camelCase "withInFamily", while its neighbours hold lowercase
     * phrases with spaces.
     */
    public static final String WITH_IN_FAMILY = "withInFamily";
    public static final String DIRECT_WARPING = "direct warping";

    //Alternative Marketing
    public static final String GROUP_APPROACH = "Group approach";
    public static final String PRIVATE_MARKET = "Private Market";

    //Dying Equipment
    public static final String ARM_DYING = "arm dying";
    /**
     * The dyeing labels are all lowercase, unlike most labels here, so a case-sensitive comparison
     * needs this exact text.
     */
    public static final String CABINET_DYING = "cabinet dying";
    public static final String MANUAL_DYING = "manual dying";


    //Machines
    public static final String WARPING_MACHINE = "Warping Machine";
    /**
     * The last three values describe degrees of automation rather than machine names, and
     * SEMI_AUTOMATIC keeps its hyphen.
     */
    public static final String WINDING_MACHINE = "Winding Machine";
    public static final String ANTI_CRACKING_DEVICE = "Anti cracking device (ACD)";
    public static final String EFFICIENT_BREAKING_DEVICE = "Efficient breaking device (EBD)";
    public static final String WARP_STOP_MOTION = "Warp Stop Motion";
    public static final String WEFT_STOP_MOTION = "Weft Stop Motion";
    public static final String SHUTTLE_LESS = "Shuttle Less";
    public static final String AUTOMATIC = "Automatic";
    public static final String SEMI_AUTOMATIC = "Semi-Automatic";
    //Loom Type
    public static final String MECHANIC = "Mechanic";
    /**
     * MECHANIC, MOTOR_OPERATED_HANDLOOM and MIXED are the loom type labels.
     */
    public static final String MOTOR_OPERATED_HANDLOOM = "Motor Operated Handloom";
    public static final String MIXED = "Mixed";
    //Organize Weaver Types
    public static final String TECHNICAL = "Technical";
    //Ownership Categories
    public static final String a71 = "Owned by Respondent/Weaver";
    /**
     * a71 to a75 are five ownership labels that each start with "Owned by"; a75 covers owners
     * other than the four named before it.
     */
    public static final String a72 = "Owned by Master Weaver";
    public static final String a73 = "Owned by Society";
    public static final String a74 = "Owned by Khadi Gram Udyog";
    public static final String a75 = "Owned by Others";
    //    Marital status
    public static final String SINGLE = "Single";
    //    Weaver Types
    public static final String POST_LOOM_WORKER = "Post Loom Worker";
    /**
     * The seven weaver type labels are in Title Case, from POST_LOOM_WORKER to LOOM_OWNER.
     */
    public static final String PRE_LOOM_WORKER = "Pre Loom Worker";
    public static final String WORKER_ON_LOOM = "Worker On Loom";
    public static final String SHOWKAR = "Showkar";
    public static final String MASTER_WEAVER = "Master Weaver";
    public static final String YARN_MERCHANT = "Yarn Merchant";
    public static final String LOOM_OWNER = "Loom Owner";
    //    Industry
    public static final String EMBROIDERY = "Embroidery";
    /**
     * DYEYING holds "Dyeing", while DYING_EQUIPMENT below holds "Dying Equipment". The two
     * spellings differ, so neither value matches text written with the other spelling.
     */
    public static final String STICHING = "Stiching and Garmentary";
    public static final String MILL = "Mill";
    public static final String DYEYING = "Dyeing";
    public static final String DYING_EQUIPMENT = "Dying Equipment";

}

/*
 * Static helpers for an Android app, with no state kept between calls apart from one shared date
 * formatter. XStream turns objects into XML and back, and reading is limited to an allow-list of
 * types. encodeSerializedData wraps a payload as "BASIC " plus Base64 of "user:payload", and
 * decodeSerializedData reverses that to get back only the payload. The other helpers hash a string
 * to 32 hex digits, log long text in 1000-character pieces, build district and sector lookup data,
 * format epoch-millisecond strings, gather device details and map a language name to a locale
 * code.
 */
package com.bradetra.auditcenter.database;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.bradetra.auditcenter.models.DeviceInfo;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    private static final String TAG = "Utils";
    /**
     * Compared case-insensitively in getLocale, so "telugu" or "TELUGU" also match.
     */
    public static final String TELUGU = "Telugu";
    /**
     * No time zone or locale is set, so output follows the device defaults; this one instance is
     * shared by every call to getDateFromTimestamp.
     */
    final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss a");

    /**
     * A new XStream with the DOM driver is built per call and writes the whole object graph as
     * XML; type permissions only govern reading, so none are set here.
     */
    public static String createStreamFromObject(Object object) {
        XStream xstream = new XStream(new DomDriver());
        String xml = xstream.toXML(object);
        return xml;
    }

    /**
     * Meant to read XML produced by createStreamFromObject; the permissions are applied before
     * fromXML, so a type outside the allow-list makes XStream throw instead of building it, and
     * the caller must cast the returned Object.
     */
    public static Object createObjectFromStream(String xmlObject) {
        XStream xstream = new XStream(new DomDriver());
        restrictTypes(xstream);
        return xstream.fromXML(xmlObject);
    }

    private static void restrictTypes(XStream xstream) {
        // NONE clears every earlier permission, so the lines after it form the complete
        // allow-list; it must come first or it would wipe them.
        xstream.addPermission(NoTypePermission.NONE);
        xstream.addPermission(NullPermission.NULL);
        // Covers primitive types and their boxed wrappers, which is why only String, Date,
        // BigInteger and BigDecimal are listed by name below.
        xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
        xstream.addPermission(ArrayTypePermission.ARRAYS);
        xstream.allowTypes(new Class[]{String.class, Date.class, BigInteger.class, BigDecimal.class});
        // Any Collection or Map implementation is accepted, so lists and maps inside model objects
        // can be rebuilt.
        xstream.allowTypeHierarchy(Collection.class);
        xstream.allowTypeHierarchy(Map.class);
        // The double-star wildcard matches that package and every subpackage, letting the app's
        // own model classes be read.
        xstream.allowTypesByWildcard(new String[]{"com.bradetra.auditcenter.**"});
    }

    /**
     * Example: user "a" and payload "b" give "a:b", whose Base64 is "YTpi", so the result is
     * "BASIC YTpi" plus the line break Base64.DEFAULT appends; bytes use the platform default
     * charset.
     */
    public static String encodeSerializedData(String userName, String inputStream){
        String uname_xmlStr = userName +":"+inputStream;
        byte [] byte_xmlStr = uname_xmlStr.getBytes();
        String encoded_xmldata = new String(Base64.encode(byte_xmlStr, Base64.DEFAULT));
        return "BASIC " + encoded_xmldata;
    }

    /**
     * Returns null when the prefix is absent, there is no colon, or any exception occurs,
     * including null input, input shorter than six characters, or invalid Base64.
     */
    public static String decodeSerializedData(String inputStream){
        String stringVal = null;
        try{
          // The six-character prefix check ignores case, so "basic " is accepted too.
          if("BASIC ".equalsIgnoreCase(inputStream.substring(0,6))) {
              // Base64.DEFAULT on decode tolerates the line breaks that encodeSerializedData's
              // DEFAULT encoding inserted.
              byte[] bytes = Base64.decode(inputStream.substring(6), Base64.DEFAULT);
              String bytes_str = new String(bytes);
              // The split is at the first colon, so colons inside the payload survive while a
              // colon in the user name would shift the split.
              int i = bytes_str.indexOf(":");
              if(i!=-1) {
                  String userName = bytes_str.substring(0, i);
                  String unitLevelXmlStream = bytes_str.substring(i + 1);
                  String arr[] = {userName, unitLevelXmlStream};
                  // Only the payload half is returned; the user name is split off but not passed
                  // back.
                  stringVal = arr[1];
              }
          }
        }catch(Exception ex){ex.printStackTrace(System.err);}
        return stringVal;
    }

    /**
     * Produces the MD5 digest of the string's default-charset bytes as 32 upper-case hex digits.
     */
    public static String createMD5(String pwd) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, e.getMessage());
        }
        byte[] data = pwd.getBytes();
        m.update(data, 0, data.length);
        // Signum 1 makes the 16 digest bytes read as a positive number, so the hex output never
        // carries a minus sign.
        BigInteger i = new BigInteger(1, m.digest());
        // %032X left-pads with zeros: a digest starting with byte 0x0A loses that leading zero
        // nibble inside BigInteger, and the padding restores it so the length is always 32.
        return String.format("%1$032X", i);
    }

    /**
     * Splits the text into 1000-character pieces so each log line stays short; each piece is
     * prefixed with "largeJson".
     */
    public static void logLargeString(String largeString) {
        int chunkSize = 1000;
        // The loop runs length/1000 + 1 times: length 2500 gives i = 0..2 and slices [0,1000),
        // [1000,2000), [2000,2500); length 2000 also gives three passes, the last slice empty;
        // length 0 logs one line with just the prefix.
        for (int i = 0; i <= largeString.length() / chunkSize; i++) {
            int start = i * chunkSize;
            int end = (i + 1) * chunkSize;
            // Clamping the end keeps the final substring within bounds.
            if (end > largeString.length()) {
                end = largeString.length();
            }
            systemOutPrintLine("largeJson" + largeString.substring(start, end));
        }

    }

    /**
     * Writes at debug level with an empty tag.
     */
    public static void systemOutPrintLine(String log_info) {
        Log.d("",log_info);
    }

    /**
     * Builds a new map on each call, keyed by state or union territory name; lookups must use
     * these exact spellings, and HashMap gives no fixed iteration order.
     */
    public static Map<String, String[]> loadDistricts(){
        Map<String,String[]> districtsList= new HashMap<>();
        districtsList.put("Andaman and Nicobar Islands",AuditCenterConstants.districts_anb_island);
        districtsList.put("Andhra Pradesh",AuditCenterConstants.districts_ap);
        districtsList.put("Arunachal Pradesh",AuditCenterConstants.districts_arunachal);
        districtsList.put("Assam",AuditCenterConstants.districts_assam);
        districtsList.put("Bihar",AuditCenterConstants.districts_bihar);
        districtsList.put("Chandigarh",AuditCenterConstants.districts_chandigarh);
        districtsList.put("Chhattisgarh",AuditCenterConstants.districts_chattisghar);
        districtsList.put("Dadra and Nagar Haveli",AuditCenterConstants.districts_dabra_nagar);
        districtsList.put("Daman and Diu",AuditCenterConstants.districts_daman_diu);
        districtsList.put("Delhi",AuditCenterConstants.districts_delhi);
        districtsList.put("Goa",AuditCenterConstants.districts_goa);
        districtsList.put("Gujarat",AuditCenterConstants.districts_gujrat);
        districtsList.put("Haryana",AuditCenterConstants.districts_haryana);
        districtsList.put("Himachal Pradesh",AuditCenterConstants.districts_himachal);
        districtsList.put("Jammu and Kashmir",AuditCenterConstants.districts_Jammu_Kashmir);
        districtsList.put("Jharkhand",AuditCenterConstants.districts_jharkhand);
        districtsList.put("Karnataka",AuditCenterConstants.districts_karnataka);
        districtsList.put("Kerala",AuditCenterConstants.districts_kerala);
        districtsList.put("Lakshadweep",AuditCenterConstants.districts_lakshdweep);
        districtsList.put("Madhya Pradesh",AuditCenterConstants.districts_madya_pradesh);
        districtsList.put("Maharashtra",AuditCenterConstants.districts_maha_rastra);
        districtsList.put("Manipur",AuditCenterConstants.districts_manipur);
        districtsList.put("Meghalaya",AuditCenterConstants.districts_meghalaya);
        districtsList.put("Mizoram",AuditCenterConstants.districts_mizoram);
        districtsList.put("Nagaland",AuditCenterConstants.districts_nagaland);
        districtsList.put("Orissa",AuditCenterConstants.districts_odisha);
        districtsList.put("Pondicherry",AuditCenterConstants.districts_pandichery);
        districtsList.put("Punjab",AuditCenterConstants.districts_punjab);
        districtsList.put("Rajasthan",AuditCenterConstants.districts_rajasthan);
        districtsList.put("Sikkim",AuditCenterConstants.districts_sikkim);
        districtsList.put("Tamil Nadu",AuditCenterConstants.districts_tamil_nadu);
        districtsList.put("Telangana",AuditCenterConstants.districts_tg);
        districtsList.put("Tripura",AuditCenterConstants.districts_tripura);
        districtsList.put("Uttaranchal",AuditCenterConstants.districts_uttarakhand);
        districtsList.put("Uttar Pradesh",AuditCenterConstants.districts_uttar_pradesh);
        districtsList.put("West Bengal",AuditCenterConstants.districts_west_bengal);
        return districtsList;
    }

    /**
     * Builds a new list on each call, suited to a picker: index 0 is the placeholder "Select", so
     * real sectors start at index 1.
     */
    public static List<String> loadSectors(){
        //build sectors
        List<String> sectors = new ArrayList<>();

        sectors.add("Select");
        // Each label starts with a two-digit code and a hyphen; the codes are not contiguous, so a
        // code cannot be derived from a list index.
        sectors.add("01-Crop and animal production, hunting and related service activities");
        sectors.add("02-Forestry and logging");
        sectors.add("03-Fishing and aquaculture");
        sectors.add("05-Mining of coal and lignite");
        sectors.add("06-Extraction of crude petroleum and natural gas");
        sectors.add("07-Mining of metal ores");
        sectors.add("08-Other mining and quarrying");
        sectors.add("09-Mining support service activities");
        sectors.add("10-Manufacture of food products");
        sectors.add("11-Manufacture of beverages");
        sectors.add("12-Manufacture of tobacco products");
        sectors.add("13-Manufacture of textiles");
        sectors.add("14-Manufacture of wearing apparel");
        sectors.add("15-Manufacture of leather and related products");
        sectors.add("16-Manufacture of wood and products of wood and cork, except furniture; manufacture of articles of straw and plaiting materials");
        sectors.add("17-Manufacture of paper and paper products");
        sectors.add("18-Printing and reproduction of recorded media");
        sectors.add("19-Manufacture of coke and refined petroleum products");
        sectors.add("20-Manufacture of chemicals and chemical products");
        sectors.add("21-Manufacture of pharmaceuticals, medicinal chemical and botanical products");
        sectors.add("22-Manufacture of rubber and plastics products");
        sectors.add("23-Manufacture of other non-metallic mineral products");
        sectors.add("24-Manufacture of basic metals");
        sectors.add("25-Manufacture of fabricated metal products, except machinery and equipment");
        sectors.add("26-Manufacture of computer, electronic and optical products");
        sectors.add("27-Manufacture of electrical equipment");
        sectors.add("28-Manufacture of machinery and equipment n.e.c.");
        sectors.add("29-Manufacture of motor vehicles, trailers and semi-trailers");
        sectors.add("30-Manufacture of other transport equipment");
        sectors.add("31-Manufacture of furniture");
        sectors.add("32-Other manufacturing");
        sectors.add("33-Repair and installation of machinery and equipment");
        sectors.add("35-Electricity, gas, steam and air conditioning supply");
        sectors.add("36-Water collection, treatment and supply");
        sectors.add("37-Sewerage");
        sectors.add("38-Waste collection, treatment and disposal activities; materials recovery");
        sectors.add("39-Remediation activities and other waste management services");
        sectors.add("41-Construction of buildings");
        sectors.add("42-Civil engineering");
        sectors.add("43-Specialized construction activities");
        sectors.add("45-Wholesale and retail trade and repair of motor vehicles and motorcycles");
        sectors.add("46-Wholesale trade, except of motor vehicles and motorcycles");
        sectors.add("47-Retail trade, except of motor vehicles and motorcycles");
        sectors.add("49-Land transport and transport via pipelines");
        sectors.add("50-Water transport");
        sectors.add("51-Air transport");
        sectors.add("52-Warehousing and support activities for transportation");
        sectors.add("53-Postal and courier activities");
        sectors.add("55-Accommodation");
        sectors.add("56-Food and beverage service activities");
        sectors.add("58-Publishing activities");
        sectors.add("59-Motion picture, video and television programme production, sound recording and music publishing activities.");
        sectors.add("60-Programming and broadcasting activities");
        sectors.add("61-Telecommunications");
        sectors.add("62-Computer programming, consultancy and related activities");
        sectors.add("63-Information service activities");
        sectors.add("64-Financial service activities, except insurance and Pension funding");
        sectors.add("65-Insurance, reinsurance and pension funding, except compulsory social security");
        sectors.add("66-Other financial activities");
        sectors.add("68-Real estate activities");
        sectors.add("69-Legal and accounting activities");
        sectors.add("70-Activities of head offices; management consultancy activities");
        sectors.add("71-Architecture and engineering activities; technical testing and analysis");
        sectors.add("72-Scientific research and development");
        sectors.add("73-Advertising and market research");
        sectors.add("74-Other professional, scientific and technical activities");
        sectors.add("75-Veterinary activities");
        sectors.add("77-Rental and leasing activities");
        sectors.add("78-Employment activities");
        sectors.add("79-Travel agency, tour operator and other reservation service activities");
        sectors.add("80-Security and investigation activities");
        sectors.add("81-Services to buildings and landscape activities");
        sectors.add("82-Office administrative, office support and other business support activities");
        sectors.add("84-Public administration and defence; compulsory social security");
        sectors.add("85-Education");
        sectors.add("86-Human health activities");
        sectors.add("87-Residential care activities");
        sectors.add("88-Social work activities without accommodation");
        sectors.add("90-Creative, arts and entertainment activities");
        sectors.add("91-Libraries, archives, museums and other cultural activities");
        sectors.add("92-Gambling and betting activities");
        sectors.add("93-Sports activities and amusement and recreation activities");
        sectors.add("94-Activities of membership organizations");
        sectors.add("95-Repair of computers and personal and household goods");
        sectors.add("96-Other personal service activities");
        sectors.add("97-Activities of households as employers of domestic personnel");
        sectors.add("98-Undifferentiated goods");
        sectors.add("99-Activities of extraterritorial organizations and bodies");
        return sectors;
    }

    /**
     * Reads the string as epoch milliseconds; non-numeric or null input makes parseLong throw
     * NumberFormatException, and the empty string is returned instead.
     */
    public static String getDateFromTimestamp(String timestamp){
        String dateString="";
        try {
            // Example: "0" formats as the first moment of 1970 in the device's default time zone,
            // so the text shown depends on that zone.
            dateString = DATE_FORMAT.format(new Date(Long.parseLong(timestamp)));
        }catch(NumberFormatException ne){};
        return dateString;
    }

    /**
     * Returns null if anything fails, so callers must check the result before use.
     */
    public static DeviceInfo getDeviceInfo(Context con) {
        DeviceInfo deviceInfo = null;
        try {
            // The identifier comes from Settings.Secure.ANDROID_ID, read through the given
            // context's content resolver.
            deviceInfo = new DeviceInfo(Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID));
            // Combines the os.version system property with the incremental build number in the
            // form "X (Y)"; model and product below use the same pattern.
            deviceInfo.setOsVersion(System.getProperty("os.version") + " (" + Build.VERSION.INCREMENTAL + ")");
            deviceInfo.setApiLevel(Build.VERSION.SDK_INT);//API Level
            deviceInfo.setDevice(Build.DEVICE);
            deviceInfo.setModelProduct(Build.MODEL + " (" + Build.PRODUCT + ")");
            deviceInfo.setManufacturer(Build.MANUFACTURER);
        }catch(Exception ex){
            deviceInfo = null;
            ex.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Null gives null; "Telugu" in any letter case gives "te"; every other value, including the
     * empty string, gives "en".
     */
    public static String getLocale(String lang){
        if(lang==null) return null;
        return lang.equalsIgnoreCase(TELUGU)?"te":"en";
    }

}

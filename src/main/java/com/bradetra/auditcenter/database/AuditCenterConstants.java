/*
 * Holds the app's district data as static fields that any class reads without an instance: one
 * ordered map that starts empty and is filled at run time, and fixed arrays of district names. The
 * map carries codes, the arrays carry only names, and no code here links the two. districts is the
 * districts_tg list with a prompt entry put first. Every field is static, so one copy is shared by
 * the whole process. final fixes only each reference, so an element written into any array or map
 * is seen by every later reader.
 */
package com.bradetra.auditcenter.database;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * District lists. districtsMap holds the auditor's districts (name to code) as the login reply
 * gives them; the districts_* arrays hold each state's district names, read by
 * Utils.loadDistricts.
 */
public class AuditCenterConstants {

    /**
     * LinkedHashMap keeps insertion order, so iterating gives districts in the order they were
     * put. Putting a name that is already a key replaces its code but keeps its first position.
     * Nothing here clears the map, so a second fill adds to or overwrites earlier entries rather
     * than starting fresh. The map is not synchronized, so writes from more than one thread need
     * outside locking.
     */
    public static final Map<String, String> districtsMap = new LinkedHashMap<>();

    /**
     * Has 34 entries. Index 0 holds the prompt "Select" rather than a district, and indexes 1 to
     * 33 hold districts_tg in the same order. So districts[i] equals districts_tg[i - 1]: for
     * example, districts[3] and districts_tg[2] are both "Hyderabad". Code that reads a chosen
     * position must treat 0 as no district picked.
     */
    public static final String[] districts = {"Select", "Adilabad", "Bhadradri Kothagudem", "Hyderabad", "Jagtial", "Jangaon",
            "Jayashankar Bhupalpally", "Jogulamba Gadwal", "Kamareddy", "Karimnagar", "Khammam", "Komaram Bheem Asifabad",
            "Mahabubabad", "Mahabubnagar", "Mancherial", "Medak", "Medchal Malkajgiri", "Mulugu", "Nagarkurnool", "Nalgonda",
            "Narayanpet", "Nirmal", "Nizamabad", "Peddapalli", "Rajanna Sircilla", "Rangareddy", "Sangareddy", "Siddipet",
            "Suryapet", "Vikarabad", "Wanaparthy", "Warangal", "Hanumakonda", "Yadadri Bhuvanagiri"};

    /**
     * Has 33 names and no prompt entry. The order is not fully alphabetical, because "Hanumakonda"
     * comes after "Warangal", as it also does in districts. Lookups must therefore scan rather
     * than binary-search. Any reordering has to be made in both arrays to keep the offset of one
     * between their positions.
     */
    public static final String[] districts_tg = {"Adilabad", "Bhadradri Kothagudem", "Hyderabad", "Jagtial", "Jangaon",
            "Jayashankar Bhupalpally", "Jogulamba Gadwal", "Kamareddy", "Karimnagar", "Khammam", "Komaram Bheem Asifabad",
            "Mahabubabad", "Mahabubnagar", "Mancherial", "Medak", "Medchal Malkajgiri", "Mulugu", "Nagarkurnool", "Nalgonda",
            "Narayanpet", "Nirmal", "Nizamabad", "Peddapalli", "Rajanna Sircilla", "Rangareddy", "Sangareddy", "Siddipet",
            "Suryapet", "Vikarabad", "Wanaparthy", "Warangal", "Hanumakonda", "Yadadri Bhuvanagiri"};
    /**
     * Like districts_tg, none of the per-state arrays from here down starts with a "Select" entry,
     * so index 0 in each is a real district.
     */
    public static final String[] districts_anb_island = {"Nicobar", "North and Middle Andaman", "South Andaman"};
    /**
     * Each multi-word name, such as "Sri Potti Sriramulu Nellore", is one element, so matching
     * must compare whole strings.
     */
    public static final String[] districts_ap = {"Anantapur", "Chittoor", "East Godavari", "Guntur", "Krishna", "Kurnool",
            "Prakasam", "Sri Potti Sriramulu Nellore", "Srikakulam", "Visakhapatnam", "Vizianagaram", "West Godavari", "YSR Kadapa"};
    public static final String[] districts_arunachal = {"Anjaw", "Changlang", "Dibang Valley", "East Kameng", "East Siang",
            "Kurung Kumey", "Lohit", "Lower Dibang Valley", "Lower Subansiri", "Papum Pare", "Tawang", "Tirap",
            "Upper Siang", "Upper Subansiri", "West Kameng", "West Siang"};
    /**
     * Both "Kamrup" and "Kamrup Metropolitan" are present, so a prefix or contains match on
     * "Kamrup" hits two entries.
     */
    public static final String[] districts_assam = {"Baksa", "Barpeta", "Bongaigaon", "Cachar", "Chirang", "Darrang", "Dhemaji",
            "Dhubri", "Dibrugarh", "Dima Hasao", "Goalpara", "Golaghat", "Hailakandi", "Jorhat", "Kamrup", "Kamrup Metropolitan",
            "Karbi Anglong", "Karimganj", "Kokrajhar", "Lakhimpur", "Morigaon", "Nagaon", "Nalbari", "Sivasagar", "Sonitpur",
            "Tinsukia", "Udalguri"};
    /**
     * "Aurangabad" also appears in districts_maha_rastra, so a name alone does not tell which
     * array it came from.
     */
    public static final String[] districts_bihar = {"Araria", "Arwal", "Aurangabad", "Banka", "Begusarai", "Bhagalpur", "Bhojpur",
            "Buxar", "Darbhanga", "East Champaran", "Gaya", "Gopalganj", "Jamui", "Jehanabad", "Kaimur", "Katihar", "Khagaria",
            "Kishanganj", "Lakhisarai", "Madhepura", "Madhubani", "Munger", "Muzaffarpur", "Nalanda", "Nawada", "Patna",
            "Purnia", "Rohtas", "Saharsa", "Samastipur", "Saran", "Sheikhpura", "Sheohar", "Sitamarhi", "Siwan", "Supaul",
            "Vaishali", "West Champaran"};
    /**
     * Has a single element, so a list built from it offers exactly one choice. The same holds for
     * districts_dabra_nagar and districts_lakshdweep.
     */
    public static final String[] districts_chandigarh = {"Chandigarh"};
    /**
     * "Bilaspur" also appears in districts_himachal and "Balrampur" in districts_uttar_pradesh, so
     * name-only lookups across arrays collide.
     */
    public static final String[] districts_chattisghar = {"Balod", "Baloda Bazar", "Balrampur", "Bastar", "Bemetara", "Bijapur",
            "Bilaspur", "Dantewada", "Dhamtari", "Durg", "Gariaband", "Janjgir-Champa", "Jashpur", "Kabirdham", "Kanker",
            "Kondagaon", "Korba", "Koriya", "Mahasamund", "Mungeli", "Narayanpur", "Raigarh", "Raipur", "Rajnandgaon", "Sukma",
            "Surajpur", "Surguja"};
    public static final String[] districts_dabra_nagar = {"Dadra and Nagar Haveli"};
    public static final String[] districts_daman_diu = {"Daman", "Diu"};
    /**
     * Several names share words, as in "South Delhi", "South East Delhi" and "South West Delhi",
     * so matching on one word returns several entries.
     */
    public static final String[] districts_delhi = {"Central Delhi", "East Delhi", "New Delhi", "North Delhi", "North East Delhi",
            "North West Delhi", "Shahdara", "South Delhi", "South East Delhi", "South West Delhi", "West Delhi"};
    public static final String[] districts_goa = {"North Goa", "South Goa"};
    public static final String[] districts_gujrat = {"Ahmedabad", "Amreli", "Anand", "Aravalli", "Banaskantha", "Bharuch",
            "Bhavnagar", "Botad", "Chhota Udaipur", "Dahod", "Dang", "Devbhoomi Dwarka", "Gandhinagar", "Gir Somnath", "Jamnagar",
            "Junagadh", "Kheda", "Kutch", "Mahisagar", "Mehsana", "Morbi", "Narmada", "Navsari", "Panchmahal", "Patan",
            "Porbandar", "Rajkot", "Sabarkantha", "Surat", "Surendranagar", "Tapi", "Vadodara", "Valsad"};
    public static final String[] districts_haryana = {"Ambala", "Bhiwani", "Charkhi Dadri", "Faridabad", "Fatehabad", "Gurugram",
            "Hisar", "Jhajjar", "Jind", "Kaithal", "Karnal", "Kurukshetra", "Mahendragarh", "Nuh", "Palwal", "Panchkula", "Panipat",
            "Rewari", "Rohtak", "Sirsa", "Sonipat", "Yamunanagar"};
    /**
     * Shares "Bilaspur" with districts_chattisghar and "Hamirpur" with districts_uttar_pradesh.
     */
    public static final String[] districts_himachal = {"Bilaspur", "Chamba", "Hamirpur", "Kangra", "Kinnaur", "Kullu",
            "Lahaul and Spiti", "Mandi", "Shimla", "Sirmaur", "Solan", "Una"};
    public static final String[] districts_Jammu_Kashmir = {"Anantnag", "Bandipora", "Baramulla", "Budgam", "Doda", "Ganderbal",
            "Jammu", "Kargil", "Kathua", "Kishtwar", "Kulgam", "Kupwara", "Leh", "Poonch", "Pulwama", "Rajouri", "Ramban", "Reasi",
            "Samba", "Shopian", "Srinagar", "Udhampur"};
    public static final String[] districts_jharkhand = {"Bokaro", "Chatra", "Deoghar", "Dhanbad", "Dumka", "East Singhbhum",
            "Garhwa", "Giridih", "Godda", "Gumla", "Hazaribagh", "Jamtara", "Khunti", "Koderma", "Latehar", "Lohardaga", "Pakur",
            "Palamu", "Ramgarh", "Ranchi", "Sahibganj", "Seraikela Kharsawan", "Simdega", "West Singhbhum"};
    /**
     * "Bengaluru Rural" and "Bengaluru Urban" share a prefix, so only whole-string comparison
     * tells them apart.
     */
    public static final String[] districts_karnataka = {"Bagalkot", "Ballari", "Belagavi", "Bengaluru Rural", "Bengaluru Urban",
            "Bidar", "Chamarajanagar", "Chikkaballapur", "Chikkamagaluru", "Chitradurga", "Dakshina Kannada", "Davanagere",
            "Dharwad", "Gadag", "Hassan", "Haveri", "Kalaburagi", "Kodagu", "Kolar", "Koppal", "Mandya", "Mysuru", "Raichur",
            "Ramanagara", "Shivamogga", "Tumakuru", "Udupi", "Uttara Kannada", "Vijayapura", "Yadgir"};
    public static final String[] districts_kerala = {"Alappuzha", "Ernakulam", "Idukki", "Kannur", "Kasaragod", "Kollam",
            "Kottayam", "Kozhikode", "Malappuram", "Palakkad", "Pathanamthitta", "Thiruvananthapuram", "Thrissur", "Wayanad"};
    public static final String[] districts_lakshdweep = {"Lakshadweep"};
    /**
     * Has 51 entries, the second longest array after districts_uttar_pradesh.
     */
    public static final String[] districts_madya_pradesh = {"Agar Malwa", "Alirajpur", "Anuppur", "Ashoknagar", "Balaghat",
            "Barwani", "Betul", "Bhind", "Bhopal", "Burhanpur", "Chhatarpur", "Chhindwara", "Damoh", "Datia", "Dewas", "Dhar",
            "Dindori", "Guna", "Gwalior", "Harda", "Hoshangabad", "Indore", "Jabalpur", "Jhabua", "Katni", "Khandwa", "Khargone",
            "Mandla", "Mandsaur", "Morena", "Narsinghpur", "Neemuch", "Panna", "Raisen", "Rajgarh", "Ratlam", "Rewa", "Sagar",
            "Satna", "Sehore", "Seoni", "Shahdol", "Shajapur", "Sheopur", "Shivpuri", "Sidhi", "Singrauli", "Tikamgarh", "Ujjain",
            "Umaria", "Vidisha"};
    /**
     * "Mumbai City" and "Mumbai Suburban" share a prefix, and "Aurangabad" is also in
     * districts_bihar.
     */
    public static final String[] districts_maha_rastra = {"Ahmednagar", "Akola", "Amravati", "Aurangabad", "Beed", "Bhandara",
            "Buldhana", "Chandrapur", "Dhule", "Gadchiroli", "Gondia", "Hingoli", "Jalgaon", "Jalna", "Kolhapur", "Latur",
            "Mumbai City", "Mumbai Suburban", "Nagpur", "Nanded", "Nandurbar", "Nashik", "Osmanabad", "Palghar", "Parbhani", "Pune",
            "Raigad", "Ratnagiri", "Sangli", "Satara", "Sindhudurg", "Solapur", "Thane", "Wardha", "Washim", "Yavatmal"};
    public static final String[] districts_manipur = {"Bishnupur", "Chandel", "Churachandpur", "Imphal East", "Imphal West",
            "Senapati", "Tamenglong", "Thoubal", "Ukhrul"};
    public static final String[] districts_meghalaya = {"East Garo Hills", "East Jaintia Hills", "East Khasi Hills",
            "North Garo Hills", "Ri Bhoi", "South Garo Hills", "South West Garo Hills", "South West Khasi Hills",
            "West Garo Hills", "West Jaintia Hills", "West Khasi Hills"};
    public static final String[] districts_mizoram = {"Aizawl", "Champhai", "Kolasib", "Lawngtlai", "Lunglei", "Mamit", "Saiha",
            "Serchhip"};
    public static final String[] districts_nagaland = {"Dimapur", "Kiphire", "Kohima", "Longleng", "Mokokchung", "Mon", "Peren",
            "Phek", "Tuensang", "Wokha", "Zunheboto"};
    public static final String[] districts_odisha = {"Angul", "Balangir", "Balasore", "Bargarh", "Bhadrak", "Boudh", "Cuttack",
            "Deogarh", "Dhenkanal", "Gajapati", "Ganjam", "Jagatsinghpur", "Jajpur", "Jharsuguda", "Kalahandi", "Kandhamal",
            "Kendrapara", "Kendujhar", "Khordha", "Koraput", "Malkangiri", "Mayurbhanj", "Nabarangpur", "Nayagarh", "Nuapada",
            "Puri", "Rayagada", "Sambalpur", "Subarnapur", "Sundargarh"};
    /**
     * Has four entries, in alphabetical order like most arrays here.
     */
    public static final String[] districts_pandichery = {"Karaikal", "Mahe", "Puducherry", "Yanam"};
    public static final String[] districts_punjab = {"Amritsar", "Barnala", "Bathinda", "Faridkot", "Fatehgarh Sahib", "Fazilka",
            "Ferozepur", "Gurdaspur", "Hoshiarpur", "Jalandhar", "Kapurthala", "Ludhiana", "Mansa", "Moga", "Pathankot", "Patiala",
            "Rupnagar", "Sahibzada Ajit Singh Nagar", "Sangrur", "Shahid Bhagat Singh Nagar", "Sri Muktsar Sahib", "Tarn Taran"};
    /**
     * "Pratapgarh" also appears in districts_uttar_pradesh.
     */
    public static final String[] districts_rajasthan = {"Ajmer", "Alwar", "Banswara", "Baran", "Barmer", "Bharatpur", "Bhilwara",
            "Bikaner", "Bundi", "Chittorgarh", "Churu", "Dausa", "Dholpur", "Dungarpur", "Hanumangarh", "Jaipur", "Jaisalmer",
            "Jalore", "Jhalawar", "Jhunjhunu", "Jodhpur", "Karauli", "Kota", "Nagaur", "Pali", "Pratapgarh", "Rajsamand",
            "Sawai Madhopur", "Sikar", "Sirohi", "Sri Ganganagar", "Tonk", "Udaipur"};
    public static final String[] districts_sikkim = {"East Sikkim", "North Sikkim", "South Sikkim", "West Sikkim"};
    public static final String[] districts_tamil_nadu = {"Ariyalur", "Chennai", "Coimbatore", "Cuddalore", "Dharmapuri",
            "Dindigul", "Erode", "Kanchipuram", "Kanniyakumari", "Karur", "Krishnagiri", "Madurai", "Nagapattinam", "Namakkal",
            "Nilgiris", "Perambalur", "Pudukkottai", "Ramanathapuram", "Salem", "Sivaganga", "Thanjavur", "Theni", "Thoothukudi",
            "Tiruchirappalli", "Tirunelveli", "Tiruppur", "Tiruvallur", "Tiruvannamalai", "Tiruvarur", "Vellore", "Viluppuram",
            "Virudhunagar"};
    public static final String[] districts_tripura = {"Dhalai", "Gomati", "Khowai", "North Tripura", "Sepahijala",
            "South Tripura", "Unakoti", "West Tripura"};
    public static final String[] districts_uttarakhand = {"Almora", "Bageshwar", "Chamoli", "Champawat", "Dehradun", "Haridwar",
            "Nainital", "Pauri Garhwal", "Pithoragarh", "Rudraprayag", "Tehri Garhwal", "Udham Singh Nagar", "Uttarkashi"};
    /**
     * Has 75 entries, the longest array here. It shares "Balrampur", "Hamirpur" and "Pratapgarh"
     * with other arrays, so any map keyed by name alone over several arrays would lose entries.
     */
    public static final String[] districts_uttar_pradesh = {"Agra", "Aligarh", "Allahabad", "Ambedkar Nagar", "Amethi", "Amroha",
            "Auraiya", "Azamgarh", "Baghpat", "Bahraich", "Ballia", "Balrampur", "Banda", "Barabanki", "Bareilly", "Basti",
            "Bijnor", "Budaun", "Bulandshahr", "Chandauli", "Chitrakoot", "Deoria", "Etah", "Etawah", "Faizabad", "Farrukhabad",
            "Fatehpur", "Firozabad", "Gautam Buddha Nagar", "Ghaziabad", "Ghazipur", "Gonda", "Gorakhpur", "Hamirpur", "Hapur",
            "Hardoi", "Hathras", "Jalaun", "Jaunpur", "Jhansi", "Kannauj", "Kanpur Dehat", "Kanpur Nagar", "Kasganj", "Kaushambi",
            "Kheri", "Kushinagar", "Lalitpur", "Lucknow", "Maharajganj", "Mahoba", "Mainpuri", "Mathura", "Mau", "Meerut",
            "Mirzapur", "Moradabad", "Muzaffarnagar", "Pilibhit", "Pratapgarh", "Rae Bareli", "Rampur", "Saharanpur", "Sambhal",
            "Sant Kabir Nagar", "Sant Ravidas Nagar", "Shahjahanpur", "Shamli", "Shravasti", "Siddharthnagar", "Sitapur",
            "Sonbhadra", "Sultanpur", "Unnao", "Varanasi"};
    /**
     * Some names contain digits, as in "North 24 Parganas", so a check that district names hold
     * only letters and spaces would reject real entries.
     */
    public static final String[] districts_west_bengal = {"Alipurduar", "Bankura", "Birbhum", "Cooch Behar", "Dakshin Dinajpur",
            "Darjeeling", "Hooghly", "Howrah", "Jalpaiguri", "Jhargram", "Kalimpong", "Kolkata", "Malda", "Murshidabad", "Nadia",
            "North 24 Parganas", "Paschim Bardhaman", "Paschim Medinipur", "Purba Bardhaman", "Purba Medinipur", "Purulia",
            "South 24 Parganas", "Uttar Dinajpur"};
}

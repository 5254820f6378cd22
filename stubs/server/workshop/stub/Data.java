package workshop.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's data file (stubs/server/data.json), read with Gson: field names are the file's keys.
 * Later masters (customers, vehicles, parts, ...) are added here as further top-level lists.
 */
final class Data {
    Config config = new Config();
    List<Dealer> dealers = new ArrayList<>();
    List<User> users = new ArrayList<>();

    static final class Config {
        /** Accepted AllConfigRequest.Type values. */
        List<String> types = new ArrayList<>();
        String scanBearerToken = "";
        String speechKey = "";
    }

    /** One dealer (map code) with its workshop locations. */
    static final class Dealer {
        String mapCode = "", dealerCode = "", name = "", parentGroup = "", cfa = "";
        String regionCode = "", region = "", zoneCode = "", zone = "";
        List<Location> locations = new ArrayList<>();
    }

    static final class Location {
        String code = "", address = "";
    }

    /** A login user; dealer is the dealer's mapCode, location one of its location codes. */
    static final class User {
        String id = "", password = "", name = "", empCode = "";
        String designationCode = "", designation = "";
        /** JCO, PDI or JCP. */
        String access = "";
        String dealer = "", location = "";
    }
}

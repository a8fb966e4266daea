// A stand-in for the clinic's server, which cannot be had here: a small HTTP server on this machine that
// answers the *.ashx endpoints of the app's ApiService with JSON, computed from the seed data file
// (stubs/seed.json) and from what earlier requests stored. SMS (OTPs, new doctors' passwords) is printed
// on the console instead of sent. Start: see README.md.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClinicServer {

    // Accepts dd-MM-yyyy (the app's dates) and unpadded days and months.
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("d-M-uuuu");
    static final String[] TYPES = {"", "admins", "doctors", "patients"};
    static final String[] ID_FIELD = {"", "user_id", "unam", "unam"};
    static final String[] PASS_FIELDS = {"", "password", "pass_word pass", "pass"};

    final JsonObject data;
    final SecureRandom random = new SecureRandom();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, List<Long>> failedOtps = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final List<Map<String, String>> requests = new ArrayList<>();

    ClinicServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        String seed = args.length > 1 ? args[1] : "stubs/seed.json";
        ClinicServer clinic;
        try (FileReader in = new FileReader(seed)) {
            clinic = new ClinicServer(new Gson().fromJson(in, JsonObject.class));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/web/", clinic::handle);
        server.start();
        System.out.println("Clinic stand-in at http://127.0.0.1:" + port + "/web/");
    }

    void handle(HttpExchange ex) throws IOException {
        String endpoint = ex.getRequestURI().getPath().substring("/web/".length());
        Map<String, String> q = new HashMap<>();
        // Query parameters, then the form fields of a POST (the passwords).
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        System.out.println(endpoint + " " + q.keySet());
        JsonElement answer;
        try {
            synchronized (this) {
                answer = answer(endpoint, q);
            }
        } catch (RuntimeException e) {
            answer = result("error");
        }
        byte[] body = (answer == null ? "Not found" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    JsonElement answer(String endpoint, Map<String, String> q) {
        String branch = q.getOrDefault("g_branch", "");
        switch (endpoint) {
            case "Handler.ashx":
                return login(q.get("uid"), q.get("upass"), q.get("login_type"), branch);
            case "branch.ashx":
                return list("branches", "branch1");
            case "d_degree.ashx":
                return list("degrees", "degre");
            case "Password_reset.ashx":
                return resetPassword(q.get("new_pass"), q.get("sn"), q.get("user_type"), branch);
            case "blood_request.ashx":
            case "ambulance_request.ashx":
                if (q.getOrDefault("name", "").isEmpty() || q.getOrDefault("mobile", "").isEmpty()) {
                    return result("error");
                }
                q.put("endpoint", endpoint);
                requests.add(q);
                System.out.println("Stored request " + requests.size() + ": " + q);
                return result("success");
            case "dept_test.ashx":
                return deptTests(LocalDate.parse(q.get("dat"), DATE), branch);
            case "admin_dashboard.ashx":
                return adminTotals(LocalDate.parse(q.get("dat"), DATE), branch);
            case "doctor_dashboard.ashx":
                return doctorCounts(LocalDate.parse(q.get("dat"), DATE), q.get("d_login_id"), branch);
            case "d_get_otp.ashx":
                return getOtp(q.get("mobile"));
            case "d_verify_otp.ashx":
                return verifyOtp(q.get("mobile_no"), q.get("otp"));
            case "doctor_registration.ashx":
                return registerDoctor(q, branch);
            case "d_update_profile.ashx":
                return updateDoctor(q, branch);
            default:
                return null;
        }
    }

    static JsonObject result(String result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    JsonArray array(String key) {
        if (!data.has(key)) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    JsonArray list(String key, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(key)) {
            JsonObject o = new JsonObject();
            o.add(field, e);
            out.add(o);
        }
        return out;
    }

    // The seed gives dates as days before today, so its data stays current.
    static LocalDate date(JsonObject o) {
        return LocalDate.now().minusDays(o.get("days_ago").getAsLong());
    }

    JsonObject user(String type, String field, String value, String branch) {
        int t = Integer.parseInt(type);
        for (JsonElement e : array(TYPES[t])) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, field).equals(value) && str(u, "branch").equals(branch)) {
                return u;
            }
        }
        return null;
    }

    JsonObject login(String uid, String pass, String type, String branch) {
        JsonObject u = user(type, ID_FIELD[Integer.parseInt(type)], uid, branch);
        String stored = u == null ? null : str(u, PASS_FIELDS[Integer.parseInt(type)].split(" ")[0]);
        return stored != null && stored.equals(pass) ? u : result("Error");
    }

    JsonObject resetPassword(String newPass, String sn, String type, String branch) {
        JsonObject u = user(type, "sn", sn, branch);
        if (u == null || newPass == null || newPass.isEmpty()) {
            return result("error");
        }
        for (String field : PASS_FIELDS[Integer.parseInt(type)].split(" ")) {
            u.addProperty(field, newPass);
        }
        return result("success");
    }

    JsonArray deptTests(LocalDate day, String branch) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement e : array("tests")) {
            JsonObject t = e.getAsJsonObject();
            if (date(t).equals(day) && str(t, "branch").equals(branch)) {
                counts.merge(str(t, "dept"), 1, Integer::sum);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement dept : array("departments")) {
            JsonObject o = new JsonObject();
            o.add("dept", dept);
            o.addProperty("sn", String.valueOf(counts.getOrDefault(dept.getAsString(), 0)));
            out.add(o);
        }
        return out;
    }

    // Totals of the day's bills; old collection is what was paid that day on earlier bills.
    JsonObject adminTotals(LocalDate day, String branch) {
        Set<String> patients = new HashSet<>();
        int bills = 0, cancelled = 0;
        double rate = 0, disc = 0, newColl = 0, oldColl = 0;
        for (JsonElement e : array("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "branch").equals(branch)) {
                continue;
            }
            boolean sameDay = date(b).equals(day);
            if (sameDay && b.get("cancelled").getAsBoolean()) {
                cancelled++;
                continue;
            }
            if (sameDay) {
                bills++;
                patients.add(str(b, "patient"));
                rate += b.get("rate").getAsDouble();
                disc += b.get("disc").getAsDouble();
            }
            for (JsonElement p : b.getAsJsonArray("payments")) {
                JsonObject pay = p.getAsJsonObject();
                if (date(pay).equals(day)) {
                    if (sameDay) {
                        newColl += pay.get("amount").getAsDouble();
                    } else if (!b.get("cancelled").getAsBoolean()) {
                        oldColl += pay.get("amount").getAsDouble();
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("tot_patients", String.valueOf(patients.size()));
        o.addProperty("tot_bills", String.valueOf(bills));
        o.addProperty("tot_cancel_bill", String.valueOf(cancelled));
        o.addProperty("tot_bill_rate", String.valueOf(rate));
        o.addProperty("tot_bill_disc", String.valueOf(disc));
        o.addProperty("tot_bill_amt", String.valueOf(rate - disc));
        o.addProperty("tot_coll", String.valueOf(newColl + oldColl));
        o.addProperty("tot_new_coll", String.valueOf(newColl));
        o.addProperty("tot_old_coll", String.valueOf(oldColl));
        o.addProperty("tot_due", String.valueOf(rate - disc - newColl));
        return o;
    }

    JsonObject doctorCounts(LocalDate day, String loginId, String branch) {
        int today = 0, last7 = 0, last15 = 0, month = 0, till = 0;
        for (JsonElement e : array("visits")) {
            JsonObject v = e.getAsJsonObject();
            LocalDate d = date(v);
            if (!str(v, "doctor").equals(loginId) || !str(v, "branch").equals(branch) || d.isAfter(day)) {
                continue;
            }
            till++;
            if (d.equals(day)) today++;
            if (d.isAfter(day.minusDays(7))) last7++;
            if (d.isAfter(day.minusDays(15))) last15++;
            if (d.getYear() == day.getYear() && d.getMonth() == day.getMonth()) month++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("today_total_p", String.valueOf(today));
        o.addProperty("last_7_days", String.valueOf(last7));
        o.addProperty("last_15_days", String.valueOf(last15));
        o.addProperty("till_date", String.valueOf(till));
        o.addProperty("this_month", String.valueOf(month));
        return o;
    }

    JsonObject doctorByMobile(String mobile) {
        for (JsonElement e : array("doctors")) {
            if (str(e.getAsJsonObject(), "mob").equals(mobile)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    String digits() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    JsonObject getOtp(String mobile) {
        if (doctorByMobile(mobile) != null) {
            return result("error");
        }
        List<Long> fails = failedOtps.computeIfAbsent(mobile, k -> new ArrayList<>());
        fails.removeIf(t -> t < System.currentTimeMillis() - 24 * 3600 * 1000L);
        if (fails.size() >= 3) {
            return result("tryafter24");
        }
        String otp = digits();
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        return result("success");
    }

    JsonObject verifyOtp(String mobile, String otp) {
        if (otp != null && otp.equals(otps.get(mobile))) {
            otps.remove(mobile);
            verified.add(mobile);
            return result("success");
        }
        failedOtps.computeIfAbsent(mobile, k -> new ArrayList<>()).add(System.currentTimeMillis());
        return result("error");
    }

    JsonObject registerDoctor(Map<String, String> q, String branch) {
        String mobile = q.get("d_mob_no");
        if (!verified.remove(mobile) || doctorByMobile(mobile) != null) {
            return result("error");
        }
        JsonObject d = new JsonObject();
        d.addProperty("sn", String.valueOf(1000 + array("doctors").size()));
        d.addProperty("unam", mobile);
        d.addProperty("mob", mobile);
        d.addProperty("doc_nam", q.get("d_name"));
        d.addProperty("sex", q.get("d_gender"));
        d.addProperty("degre", q.get("d_degree"));
        d.addProperty("dob", q.get("dob"));
        d.addProperty("area", q.get("area"));
        d.addProperty("hms", q.get("hospital_name"));
        d.addProperty("dat", q.get("d_reg_date"));
        d.addProperty("tim", q.get("tim"));
        d.addProperty("branch", branch);
        String pass = digits();
        d.addProperty("pass_word", pass);
        d.addProperty("pass", pass);
        array("doctors").add(d);
        System.out.println("SMS to " + mobile + ": login id " + mobile + ", password " + pass);
        return result("success");
    }

    JsonObject updateDoctor(Map<String, String> q, String branch) {
        JsonObject d = doctorByMobile(q.get("mob"));
        if (d == null || !str(d, "branch").equals(branch)) {
            return result("error");
        }
        d.addProperty("doc_nam", q.get("doc_nam"));
        d.addProperty("sex", q.get("sex"));
        d.addProperty("degre", q.get("degree"));
        d.addProperty("dob", q.get("dob"));
        d.addProperty("area", q.get("area"));
        d.addProperty("hms", q.get("hms"));
        return result("success");
    }
}

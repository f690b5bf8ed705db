// Stand-in for the driver server's account calls (registration and its audit, the driver's status and profile, city opening, taxi companies, the listening check), served by StandInServer.
package com.meituan.qcs.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the driver server's account calls. The driver starts unregistered; a registration
 * the app submits (its numbers checked for their form) waits for the audit, which the desk gives
 * on driver/audit: passed, or rejected with a reason for each refused field, which the app then
 * reads to resubmit. The driver's status and profile are answered from that registration and from
 * the work state that DriverWorkRoutes holds; cities and taxi companies come from the reference
 * tables (ReferenceData).
 */
final class DriverAccountRoutes {

    /** Audit states as the app reads them: passed, waiting, rejected. */
    static final int AUDIT_PASSED = 0;
    static final int AUDIT_WAITING = 1;
    static final int AUDIT_REJECTED = 2;

    /** How far from a city's centre a position still lies in that city. */
    private static final double CITY_RADIUS_METERS = 80000;

    /** A plate: the province's character, the authority's letter, then five (six if electric) letters or digits. */
    private static final String PLATE = "[\\u4e00-\\u9fa5][A-Z][A-HJ-NP-Z0-9]{5,6}";

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private DriverAccountRoutes() {
    }

    static void register(StandInServer server, final Map<String, String> work) {
        // The registration as submitted (null until the first), its audit state and the reasons of
        // a rejection, by field.
        final Map<String, Object> account = new LinkedHashMap<>();
        account.put("auditStatus", AUDIT_WAITING);
        account.put("auditInfo", new LinkedHashMap<String, String>());

        // POST v2/driver/checkIdentityCardNumber, form identityCardNumber: 400 unless it is an
        //     18-character ID number whose last character checks the others.
        server.route("v2/driver/checkIdentityCardNumber", request -> {
            String number = request.query.get("identityCardNumber");
            checkIdNumber(number);
            return checked("identityCardNumber", number);
        });
        // POST v2/driver/checkPlateNumber, form platNumber: 400 unless it has a plate's form.
        server.route("v2/driver/checkPlateNumber", request -> {
            String plate = request.query.get("platNumber");
            checkPlate(plate);
            return checked("platNumber", plate);
        });
        // GET taxi/noReg/getRegConfig?cityId=..: which papers the city's registration asks for.
        server.route("taxi/noReg/getRegConfig", request -> {
            JsonObject city = knownCity(request.query.get("cityId"));
            Map<String, Object> config = new LinkedHashMap<>();
            for (String paper : new String[]{"drivingPermission", "inspectCard", "jobQualification"}) {
                config.put(paper, city.get(paper).getAsBoolean());
            }
            return config;
        });
        // POST taxi/driver/submitCarAndDriverInfo, form: the registration's fields. It is kept and
        //     waits for the audit; 400 for a missing name, a bad number or an unknown city.
        server.route("taxi/driver/submitCarAndDriverInfo", request -> {
            String name = request.query.get("name");
            if (name == null || name.trim().isEmpty()) {
                throw new StandInServer.Failure(400, "姓名不能为空");
            }
            checkIdNumber(request.query.get("idCardNO"));
            checkPlate(request.query.get("plateNO"));
            JsonObject city = knownCity(request.query.get("cityId"));
            Map<String, String> registration = new LinkedHashMap<>(request.query);
            registration.put("cityName", city.get("name").getAsString());
            synchronized (account) {
                account.put("registration", registration);
                account.put("auditStatus", AUDIT_WAITING);
                account.put("auditInfo", new LinkedHashMap<String, String>());
                return status(account, work);
            }
        });
        // POST taxi/driver/getUnpassAuditInfo: the rejected registration and the reason for each
        //     refused field; 404 while no registration is rejected.
        server.route("taxi/driver/getUnpassAuditInfo", request -> {
            synchronized (account) {
                if ((int) account.get("auditStatus") != AUDIT_REJECTED || account.get("registration") == null) {
                    throw new StandInServer.Failure(404, "没有未通过审核的资料");
                }
                Map<String, Object> audit = new LinkedHashMap<>();
                audit.put("auditInfo", account.get("auditInfo"));
                audit.put("driverInfo", account.get("registration"));
                return audit;
            }
        });
        // POST driver/audit {"passed": true} or {"passed": false, "reasons": {field: reason}}: the
        //     desk's audit of the registration waiting; answers the driver's status.
        server.route("driver/audit", request -> {
            if (request.body == null || !request.body.isJsonObject() || !request.body.getAsJsonObject().has("passed")) {
                throw new StandInServer.Failure(400, "a JSON body with passed is needed");
            }
            JsonObject body = request.body.getAsJsonObject();
            synchronized (account) {
                if (account.get("registration") == null) {
                    throw new StandInServer.Failure(409, "no registration to audit");
                }
                Map<String, String> reasons = new LinkedHashMap<>();
                if (body.has("reasons")) {
                    for (Map.Entry<String, JsonElement> reason : body.getAsJsonObject("reasons").entrySet()) {
                        reasons.put(reason.getKey(), reason.getValue().getAsString());
                    }
                }
                boolean passed = body.get("passed").getAsBoolean();
                if (!passed && reasons.isEmpty()) {
                    throw new StandInServer.Failure(400, "a rejection names its reasons");
                }
                account.put("auditStatus", passed ? AUDIT_PASSED : AUDIT_REJECTED);
                account.put("auditInfo", reasons);
                return status(account, work);
            }
        });
        // POST taxi/driver/getDriverStatus, form latitude, longitude: registration, audit and work.
        server.route("taxi/driver/getDriverStatus", request -> {
            synchronized (account) {
                return status(account, work);
            }
        });
        // GET v1/rider/getDriverInfo: the driver's profile, from the registration.
        server.route("v1/rider/getDriverInfo", request -> {
            synchronized (account) {
                @SuppressWarnings("unchecked")
                Map<String, String> registration = (Map<String, String>) account.get("registration");
                Map<String, Object> profile = new LinkedHashMap<>();
                if (registration != null) {
                    profile.put("name", registration.get("name"));
                    profile.put("plateNO", registration.get("plateNO"));
                    profile.put("carPic", registration.get("carPic"));
                    profile.put("cityId", Long.parseLong(registration.get("cityId")));
                    profile.put("cityName", registration.get("cityName"));
                    profile.put("carCityName", registration.get("cityName"));
                }
                profile.put("auditStatus", registration == null ? AUDIT_WAITING : account.get("auditStatus"));
                profile.put("rejectReason", rejectReason(account));
                return profile;
            }
        });
        // POST v2/driver/checkCityOpen, form latitude, longitude: the city at that position and
        //     whether it is open; a position in no city is not open.
        server.route("v2/driver/checkCityOpen", request -> {
            double lat = request.doubleParam("latitude");
            double lng = request.doubleParam("longitude");
            Map<String, Object> answer = new LinkedHashMap<>();
            for (JsonElement each : ReferenceData.cities()) {
                JsonObject city = each.getAsJsonObject();
                if (SearchPoiRoutes.distanceMeters(lat, lng, city.get("lat").getAsDouble(),
                        city.get("lng").getAsDouble()) < CITY_RADIUS_METERS) {
                    answer.put("cityId", city.get("id").getAsString());
                    answer.put("cityName", city.get("name").getAsString());
                    answer.put("isOpen", city.get("open").getAsBoolean());
                    return answer;
                }
            }
            answer.put("isOpen", false);
            return answer;
        });
        // GET basic/getTaxiCompanyList?cityId=..[&searchKeywords=..]: the city's companies whose
        //     name holds the keywords.
        server.route("basic/getTaxiCompanyList", request -> {
            String cityId = String.valueOf(knownCity(request.query.get("cityId")).get("id").getAsLong());
            String keywords = request.query.get("searchKeywords");
            List<Map<String, Object>> companies = new ArrayList<>();
            for (JsonElement each : ReferenceData.taxiCompanies()) {
                JsonObject company = each.getAsJsonObject();
                String name = company.get("companyName").getAsString();
                if (cityId.equals(company.get("cityId").getAsString()) && (keywords == null || name.contains(keywords))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("companyId", company.get("companyId").getAsLong());
                    item.put("companyName", name);
                    companies.add(item);
                }
            }
            return companies;
        });
        // GET v1/driver/detection: the listening check; each check lists what keeps the driver from
        //     getting orders (account not passed, not on work).
        server.route("v1/driver/detection", request -> {
            List<Map<String, Object>> accountProblems = new ArrayList<>();
            synchronized (account) {
                if (account.get("registration") == null) {
                    accountProblems.add(problem("UNREGISTERED", "您还没有注册，请先提交注册资料"));
                } else if ((int) account.get("auditStatus") == AUDIT_WAITING) {
                    accountProblems.add(problem("AUDITING", "您的注册资料正在审核中"));
                } else if ((int) account.get("auditStatus") == AUDIT_REJECTED) {
                    accountProblems.add(problem("REJECTED", "您的注册资料未通过审核：" + rejectReason(account)));
                }
            }
            List<Map<String, Object>> working = new ArrayList<>();
            synchronized (work) {
                if (!"ONLINE".equals(work.get("workStatus"))) {
                    working.add(problem("OFFLINE", "您还没有出车，出车后才能听单"));
                }
            }
            List<Map<String, Object>> checks = new ArrayList<>();
            checks.add(check("ACCOUNT_CHECK", "账号状态", accountProblems));
            checks.add(check("LOCATION_CHECK", "定位", new ArrayList<>()));
            checks.add(check("ORDER_SUCCESS_CHECK", "听单状态", working));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("checkList", checks);
            return result;
        });
    }

    /** The driver's status as taxi/driver/getDriverStatus answers it (called holding the account). */
    private static Map<String, Object> status(Map<String, Object> account, Map<String, String> work) {
        Map<String, Object> status = new LinkedHashMap<>();
        boolean registered = account.get("registration") != null;
        status.put("regStatus", registered ? 0 : 1);
        status.put("auditStatus", registered ? account.get("auditStatus") : AUDIT_WAITING);
        status.put("rejectReason", rejectReason(account));
        status.put("banStatus", 0);
        synchronized (work) {
            boolean online = "ONLINE".equals(work.get("workStatus"));
            long millis = Long.parseLong(work.getOrDefault("onlineMillis", "0"));
            if (work.get("onlineSince") != null) {
                millis += System.currentTimeMillis() - Long.parseLong(work.get("onlineSince"));
            }
            status.put("workStatus", online ? 0 : 1);
            status.put("onlineTime", String.format(Locale.US, "%.1f", millis / 3600000.0));
        }
        status.put("orderCount", 0);
        status.put("balance", 0.0);
        return status;
    }

    @SuppressWarnings("unchecked")
    private static String rejectReason(Map<String, Object> account) {
        Map<String, String> reasons = (Map<String, String>) account.get("auditInfo");
        return reasons.isEmpty() ? null : String.join("；", reasons.values());
    }

    private static Map<String, Object> problem(String key, String message) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("key", key);
        item.put("message", message);
        return item;
    }

    private static Map<String, Object> check(String key, String title, List<Map<String, Object>> items) {
        Map<String, Object> check = new LinkedHashMap<>();
        check.put("titleKey", key);
        check.put("title", title);
        check.put("items", items);
        return check;
    }

    private static Map<String, Object> checked(String field, String value) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(field, value);
        answer.put("valid", true);
        return answer;
    }

    private static void checkIdNumber(String number) throws StandInServer.Failure {
        if (number == null || !number.matches("\\d{17}[\\dX]")) {
            throw new StandInServer.Failure(400, "身份证号格式不正确");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (ID_CHECK.charAt(sum % 11) != number.charAt(17)) {
            throw new StandInServer.Failure(400, "身份证号校验位不正确");
        }
    }

    private static void checkPlate(String plate) throws StandInServer.Failure {
        if (plate == null || !plate.matches(PLATE)) {
            throw new StandInServer.Failure(400, "车牌号格式不正确");
        }
    }

    private static JsonObject knownCity(String id) throws StandInServer.Failure {
        JsonObject city = null;
        try {
            city = ReferenceData.city(Long.parseLong(id));
        } catch (RuntimeException notANumber) {
            // answered below
        }
        if (city == null) {
            throw new StandInServer.Failure(400, "unknown city " + id);
        }
        return city;
    }
}

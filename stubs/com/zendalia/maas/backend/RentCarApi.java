// Stand-in for the app's backend server: car rental (api/rentCar/*). Keeps the city/district
// dictionary, the rental companies and their cars (listed by district, car type or company, with
// the distance from the user's position), the users' rental requests with their status, and
// collecting cars and companies (in the collection store).
package com.zendalia.maas.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RentCarApi {

    static final String CITY_CODE = "430100";

    /** A photo: one plain pixel, as a data URL the image loader reads like any other. */
    private static final String PHOTO = "data:image/png;base64,"
            + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOYd/QDAARYAlTzp8YeAAAAAElFTkSuQmCC";

    /** {name, code} per district; the first city is Changsha. */
    private static final String[][] CHANGSHA = {
            {"芙蓉区", "430102"}, {"天心区", "430103"}, {"岳麓区", "430104"}, {"开福区", "430105"},
            {"雨花区", "430111"}, {"望城区", "430112"}, {"长沙县", "430121"}, {"浏阳市", "430181"},
            {"宁乡市", "430182"}};
    private static final String[][] ZHUZHOU = {{"荷塘区", "430202"}, {"天元区", "430211"}};

    static final class Company {
        final String id, name, areaCode, area, address, carCodes, leaseLabel, phone, intro;
        final double lat, lng;

        Company(String id, String name, String areaCode, String area, String address, double lat, double lng,
                String carCodes, String leaseLabel, String phone, String intro) {
            this.id = id;
            this.name = name;
            this.areaCode = areaCode;
            this.area = area;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.carCodes = carCodes;
            this.leaseLabel = leaseLabel;
            this.phone = phone;
            this.intro = intro;
        }

        boolean offers(String carCode) {
            return Arrays.asList(carCodes.split(",")).contains(carCode);
        }
    }

    static final class Car {
        final String id, companyId, type, brandModel, leaseType, priceHead, priceTail, leaseTitel, traitDesc,
                traitNeedKnow;
        final int seating;

        Car(String id, String companyId, String type, int seating, String brandModel, String leaseType,
            String priceHead, String priceTail, String leaseTitel, String traitDesc, String traitNeedKnow) {
            this.id = id;
            this.companyId = companyId;
            this.type = type;
            this.seating = seating;
            this.brandModel = brandModel;
            this.leaseType = leaseType;
            this.priceHead = priceHead;
            this.priceTail = priceTail;
            this.leaseTitel = leaseTitel;
            this.traitDesc = traitDesc;
            this.traitNeedKnow = traitNeedKnow;
        }
    }

    /** A user's rental request; needStatus 1 is in progress, 0 ended. */
    static final class Need {
        final String id, userId, purposes, carCode, passenger, budgetLow, budgetHigh, leaseDateStart,
                leaseDateEnd, phone, remark, createTime;
        int needStatus = 1;

        Need(String id, String userId, ApiRequest request, String createTime) {
            this.id = id;
            this.userId = userId;
            this.purposes = request.param("purposes");
            this.carCode = request.param("carCode");
            this.passenger = request.param("passenger");
            this.budgetLow = request.param("budgetLow");
            this.budgetHigh = request.param("budgetHigh");
            this.leaseDateStart = request.param("leaseDateStart");
            this.leaseDateEnd = request.param("leaseDateEnd");
            this.phone = request.param("phone");
            this.remark = request.param("remark");
            this.createTime = createTime;
        }
    }

    private static final Map<String, Company> COMPANIES = new LinkedHashMap<>();
    private static final Map<String, Car> CARS = new LinkedHashMap<>();
    private static final Map<String, Need> NEEDS = new LinkedHashMap<>();
    private static long nextNeedId = 1;

    static {
        add(new Company("1", "星沙汽车租赁有限公司", "430121", "长沙县", "长沙县星沙大道88号", 28.2466, 113.0803,
                "1,2,5", "上门送车,押金可退", "0731-84000001", "星沙本地租车公司，轿车、商务车、SUV日租月租。"));
        add(new Company("2", "岳麓通达客运租车", "430104", "岳麓区", "岳麓区麓山南路12号", 28.1730, 112.9430,
                "3,4,6", "含司机,可开发票", "0731-88000002", "中巴、大巴、公交车包车，团队出行与通勤。"));
        add(new Company("3", "芙蓉快捷租车", "430102", "芙蓉区", "芙蓉区五一大道300号", 28.1962, 113.0109,
                "1,2", "24小时营业", "0731-82000003", "市中心门店，轿车与商务车随借随还。"));
        add(new Car("101", "1", "1", 5, "大众朗逸", "01", "180.00", "260.00", "押金可退,含保险",
                "自动挡，油耗低", "需驾龄满一年"));
        add(new Car("102", "1", "5", 5, "丰田RAV4", "01", "300.00", "420.00", "含保险",
                "四驱，空间大", "需驾龄满一年"));
        add(new Car("103", "1", "2", 7, "别克GL8", "01", "450.00", "600.00", "可带司机",
                "七座商务", "超出里程另计"));
        add(new Car("201", "2", "3", 19, "宇通中巴", "01", "800.00", "1200.00", "含司机",
                "团队出行", "提前一天预约"));
        add(new Car("202", "2", "4", 45, "金龙大巴", "00", "0", "0", "含司机",
                "长途包车", "价格面议"));
        add(new Car("203", "2", "6", 30, "比亚迪公交车", "02", "20000.00", "30000.00", "通勤包月",
                "纯电动", "按月结算"));
        add(new Car("301", "3", "1", 5, "本田雅阁", "01", "220.00", "300.00", "24小时取还",
                "舒适省油", "需驾龄满一年"));
        add(new Car("302", "3", "2", 7, "奔驰V级", "01", "800.00", "1000.00", "商务接待",
                "豪华商务", "需提前预约"));
    }

    private RentCarApi() {
    }

    private static void add(Company company) {
        COMPANIES.put(company.id, company);
    }

    private static void add(Car car) {
        CARS.put(car.id, car);
    }

    static void register(Router router) {
        router.add("api/rentCar/getCityDict", RentCarApi::getCityDict);
        router.add("api/rentCar/getCarList", RentCarApi::getCarList);
        router.add("api/rentCar/getCarDetail", RentCarApi::getCarDetail);
        router.add("api/rentCar/collectCar", r -> collect(r, "carId", CollectionStore.CAR, true));
        router.add("api/rentCar/delCollectCar", r -> collect(r, "carId", CollectionStore.CAR, false));
        router.add("api/rentCar/getCompanyList", RentCarApi::getCompanyList);
        router.add("api/rentCar/getCompanyDetail", RentCarApi::getCompanyDetail);
        router.add("api/rentCar/collectCompany", r -> collect(r, "companyId", CollectionStore.COMPANY, true));
        router.add("api/rentCar/delCollectCompany", r -> collect(r, "companyId", CollectionStore.COMPANY, false));
        router.add("api/rentCar/addRentCarNeed", RentCarApi::addRentCarNeed);
        router.add("api/rentCar/getRentCarNeedList", RentCarApi::getRentCarNeedList);
        router.add("api/rentCar/getRentCarNeedDetail", RentCarApi::getRentCarNeedDetail);
        router.add("api/rentCar/updateNeedStatus", RentCarApi::updateNeedStatus);
    }

    static Car car(String id) {
        return id == null ? null : CARS.get(id);
    }

    static Company company(String id) {
        return id == null ? null : COMPANIES.get(id);
    }

    // ---- dictionary

    private static Object getCityDict(ApiRequest request) {
        List<Object> cities = new ArrayList<>();
        cities.add(area("长沙市", CITY_CODE, districts(CHANGSHA)));
        cities.add(area("株洲市", "430200", districts(ZHUZHOU)));
        List<Object> provinces = new ArrayList<>();
        provinces.add(area("湖南省", "430000", cities));
        return provinces;
    }

    private static List<Object> districts(String[][] entries) {
        List<Object> list = new ArrayList<>();
        for (String[] entry : entries) {
            list.add(area(entry[0], entry[1], null));
        }
        return list;
    }

    private static Map<String, Object> area(String name, String code, List<Object> childrens) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("name", name);
        item.put("code", code);
        if (childrens != null) {
            item.put("childrens", childrens);
        }
        return item;
    }

    // ---- cars

    private static synchronized Object getCarList(ApiRequest request) {
        String areaCode = request.param("areaCode");
        String type = request.param("type");
        String companyId = request.param("companyId");
        String status = request.param("status");
        double[] user = userPosition(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Car car : CARS.values()) {
            Company company = COMPANIES.get(car.companyId);
            if (areaCode != null && !areaCode.equals(company.areaCode)
                    || type != null && !type.equals(car.type)
                    || companyId != null && !companyId.equals(car.companyId)
                    || status != null && !status.equals("1")) {
                continue;
            }
            rows.add(carRow(car, company, user));
        }
        return page(request, rows, user != null);
    }

    private static Map<String, Object> carRow(Car car, Company company, double[] user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", car.id);
        row.put("companyId", car.companyId);
        row.put("companyName", company.name);
        row.put("type", car.type);
        row.put("seating", car.seating);
        row.put("brandModel", car.brandModel);
        row.put("leaseType", car.leaseType);
        row.put("priceHead", car.priceHead);
        row.put("priceTail", car.priceTail);
        row.put("leaseTitel", car.leaseTitel);
        row.put("cityCode", CITY_CODE);
        row.put("imgUrl", PHOTO);
        row.put("status", 1);
        row.put("distance", distance(company, user));
        return row;
    }

    private static synchronized Object getCarDetail(ApiRequest request) {
        Car car = car(request.param("id"));
        if (car == null) {
            return message(404, "车辆不存在");
        }
        Company company = COMPANIES.get(car.companyId);
        Map<String, Object> data = carRow(car, company, null);
        data.remove("distance");
        data.put("detailAddr", company.address);
        data.put("phone", company.phone);
        data.put("traitDesc", car.traitDesc);
        data.put("traitNeedKnow", car.traitNeedKnow);
        data.put("collectStatus", collectStatus(request, CollectionStore.CAR, car.id));
        data.put("urls", urls(3));
        Map<String, Object> answer = message(200, "");
        answer.put("data", data);
        return answer;
    }

    // ---- companies

    private static synchronized Object getCompanyList(ApiRequest request) {
        String areaCode = request.param("areaCode");
        String carCode = request.param("carCode");
        double[] user = userPosition(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Company company : COMPANIES.values()) {
            if (areaCode != null && !areaCode.equals(company.areaCode)
                    || carCode != null && !company.offers(carCode)) {
                continue;
            }
            Map<String, Object> row = companyCard(company);
            row.put("distance", distance(company, user));
            rows.add(row);
        }
        return page(request, rows, user != null);
    }

    private static Map<String, Object> companyCard(Company company) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", company.id);
        row.put("companyName", company.name);
        row.put("province", "湖南省");
        row.put("city", "长沙市");
        row.put("area", company.area);
        row.put("detailed", company.address);
        row.put("latitude", String.valueOf(company.lat));
        row.put("longitude", String.valueOf(company.lng));
        row.put("carCode", company.carCodes);
        row.put("leaseLabel", company.leaseLabel);
        row.put("phone", company.phone);
        row.put("companyIntr", company.intro);
        row.put("imgUrl", PHOTO);
        return row;
    }

    private static synchronized Object getCompanyDetail(ApiRequest request) {
        Company company = company(request.param("id"));
        if (company == null) {
            return message(404, "公司不存在");
        }
        Map<String, Object> data = companyCard(company);
        data.put("collectStatus", collectStatus(request, CollectionStore.COMPANY, company.id));
        data.put("urls", urls(4));
        Map<String, Object> answer = message(200, "");
        answer.put("data", data);
        return answer;
    }

    // ---- collections

    /** Collects or uncollects a car or a company for the session's user, in the collection store. */
    private static synchronized Object collect(ApiRequest request, String key, String disType, boolean add) {
        UserApi.User user = UserApi.sessionUser(request);
        if (user == null) {
            return message(401, "请先登录");
        }
        String id = request.param(key);
        Car car = disType.equals(CollectionStore.CAR) ? car(id) : null;
        Company company = car != null ? COMPANIES.get(car.companyId) : disType.equals(CollectionStore.COMPANY) ? company(id) : null;
        if (company == null) {
            return message(404, "收藏对象不存在");
        }
        if (!add) {
            CollectionStore.remove(user.userId, disType, id);
            return message(200, "取消收藏成功");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        if (car != null) {
            fields.put("carId", car.id);
            fields.put("name", car.brandModel);
            fields.put("carType", car.type);
            fields.put("seating", String.valueOf(car.seating));
        } else {
            fields.put("companyId", company.id);
            fields.put("name", company.name);
        }
        fields.put("latitude", String.valueOf(company.lat));
        fields.put("longitude", String.valueOf(company.lng));
        CollectionStore.add(user.userId, disType, id, fields);
        return message(200, "收藏成功");
    }

    private static int collectStatus(ApiRequest request, String disType, String id) {
        String userId = request.param("userId");
        return userId != null && CollectionStore.find(userId, disType, id) != null ? 1 : 0;
    }

    // ---- rental requests

    private static synchronized Object addRentCarNeed(ApiRequest request) {
        UserApi.User user = UserApi.sessionUser(request);
        if (user == null) {
            return message(401, "请先登录");
        }
        if (empty(request.param("purposes"))) {
            return message(400, "请选择用途");
        }
        if (empty(request.param("carCode"))) {
            return message(400, "请选择车型");
        }
        if (empty(request.param("passenger"))) {
            return message(400, "请选择载客需求");
        }
        String low = request.param("budgetLow");
        String high = request.param("budgetHigh");
        if (low == null || high == null || Double.parseDouble(low) > Double.parseDouble(high)) {
            return message(400, "预算范围不正确");
        }
        String start = request.param("leaseDateStart");
        String end = request.param("leaseDateEnd");
        if (start != null && end != null && start.compareTo(end) > 0) {
            return message(400, "租车日期不正确");
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        Need need = new Need(String.valueOf(nextNeedId++), user.userId, request, now);
        NEEDS.put(need.id, need);
        return message(200, "发布成功");
    }

    private static synchronized Object getRentCarNeedList(ApiRequest request) {
        String userId = request.param("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Need> needs = new ArrayList<>(NEEDS.values());
        for (int i = needs.size() - 1; i >= 0; i--) {
            Need need = needs.get(i);
            if (need.userId.equals(userId)) {
                rows.add(needRow(need));
            }
        }
        return page(request, rows, false);
    }

    private static synchronized Object getRentCarNeedDetail(ApiRequest request) {
        String id = request.param("id");
        Need need = id == null ? null : NEEDS.get(id);
        if (need == null) {
            return message(404, "需求不存在");
        }
        Map<String, Object> answer = message(200, "");
        answer.put("data", needRow(need));
        return answer;
    }

    /** Only the user who posted the request may change its status. */
    private static synchronized Object updateNeedStatus(ApiRequest request) {
        UserApi.User user = UserApi.sessionUser(request);
        if (user == null) {
            return message(401, "请先登录");
        }
        String id = request.param("id");
        Need need = id == null ? null : NEEDS.get(id);
        if (need == null || !need.userId.equals(user.userId)) {
            return message(404, "需求不存在");
        }
        String status = request.param("needStatus");
        if (!"0".equals(status) && !"1".equals(status)) {
            return message(400, "状态不正确");
        }
        need.needStatus = Integer.parseInt(status);
        return message(200, "");
    }

    /** The companies taking part: those that rent out the requested car type. */
    private static Map<String, Object> needRow(Need need) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", need.id);
        row.put("userId", need.userId);
        row.put("needStatus", need.needStatus);
        row.put("purposes", need.purposes);
        row.put("carCode", need.carCode);
        row.put("passenger", need.passenger);
        row.put("budgetLow", need.budgetLow);
        row.put("budgetHigh", need.budgetHigh);
        row.put("leaseDateStart", need.leaseDateStart);
        row.put("leaseDateEnd", need.leaseDateEnd);
        row.put("phone", need.phone);
        row.put("remark", need.remark);
        row.put("createTime", need.createTime);
        List<Map<String, Object>> companys = new ArrayList<>();
        for (Company company : COMPANIES.values()) {
            if (company.offers(need.carCode)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("companyName", company.name);
                item.put("phone", company.phone);
                item.put("imgUrl", PHOTO);
                companys.add(item);
            }
        }
        row.put("companys", companys);
        return row;
    }

    // ---- shared

    /** The user's position (lat, lng) when both are sent, else null. */
    private static double[] userPosition(ApiRequest request) {
        String lat = request.param("userLatitude");
        String lng = request.param("userLongitude");
        return lat == null || lng == null ? null : new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
    }

    /** Metres from the user to the company, two decimals; empty without a position. */
    private static String distance(Company company, double[] user) {
        if (user == null) {
            return "";
        }
        double r = 6371000;
        double dLat = Math.toRadians(company.lat - user[0]);
        double dLng = Math.toRadians(company.lng - user[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(user[0])) * Math.cos(Math.toRadians(company.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format(Locale.US, "%.2f", 2 * r * Math.asin(Math.sqrt(h)));
    }

    /** One page of rows (page from 1, size), nearest first when the rows carry a distance. */
    private static Map<String, Object> page(ApiRequest request, List<Map<String, Object>> rows, boolean byDistance) {
        if (byDistance) {
            rows.sort(Comparator.comparingDouble(row -> Double.parseDouble((String) row.get("distance"))));
        }
        int page = Math.max(1, intParam(request, "page", 1));
        int size = Math.max(1, intParam(request, "size", 10));
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", new ArrayList<>(rows.subList(from, to)));
        data.put("currentPage", page);
        data.put("size", size);
        data.put("total", rows.size());
        Map<String, Object> answer = message(200, "");
        answer.put("data", data);
        return answer;
    }

    private static List<Map<String, Object>> urls(int count) {
        List<Map<String, Object>> urls = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("url", PHOTO);
            urls.add(url);
        }
        return urls;
    }

    private static int intParam(ApiRequest request, String name, int fallback) {
        String value = request.param(name);
        return value == null ? fallback : (int) Double.parseDouble(value);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, Object> message(int status, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("success", status == 200);
        answer.put("msg", msg);
        return answer;
    }
}

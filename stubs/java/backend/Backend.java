package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's state and rules (see BackendServer). State lives in memory, seeded from
 * backend-seed.json. OTPs are made per request, as an SMS gateway would send them: each is printed
 * on the console and the last one can be read through {@link #lastOtp()}.
 */
public class Backend {

    /**
     * One answer: the envelope's data, error flag and message, and the HTTP status.
     */
    static class Reply {
        Object data;
        boolean error;
        String message;
        int status = 200;

        static Reply ok(Object data, String message) {
            Reply reply = new Reply();
            reply.data = data;
            reply.message = message;
            return reply;
        }

        static Reply error(String message) {
            Reply reply = ok(null, message);
            reply.error = true;
            return reply;
        }
    }

    static class Named {
        String id;
        String name;
    }

    static class Area extends Named {
        List<Named> townships = new ArrayList<>();
    }

    static class Category extends Named {
        String image;
    }

    static class Shop extends Named {
        String category_id, area_id, township_id;
        String address, phone_number, image, location_lat, location_long;
    }

    static class OfferZone {
        String name, validity, image, channel_partner;
    }

    static class User {
        String id, name, phone_number, email, address, image, status, date, wallet, refferal_code, radeem_pin;
        String township_id, referred_by;
    }

    static class Transaction {
        String sender_name, sender_number, date, points, t_status;
    }

    static class Card {
        String id, user_id, transaction_id, amount, status;
    }

    static class Statement {
        String transcation_id, actual_amount, radeem_amount, date, name;
    }

    static class Notification {
        String name, transcation_id, user_point, date;
    }

    static class History {
        List<Transaction> transactions = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Statement> statements = new ArrayList<>();
        List<Notification> notifications = new ArrayList<>();
    }

    static class Version {
        Integer version;
        String update_link;
    }

    /**
     * A step waiting for its OTP: what it is for, and what it will do once confirmed.
     */
    static class PendingOtp {
        String purpose, otp, userId;
        User changes;
        String receiverPhone;
        int points;
    }

    /**
     * A delivery order as posted: who, to which shop, and the picture's bytes.
     */
    public static class DeliveryOrder {
        public final String userId, shopId;
        public final byte[] image;

        DeliveryOrder(String userId, String shopId, byte[] image) {
            this.userId = userId;
            this.shopId = shopId;
            this.image = image;
        }
    }

    static class Seed {
        List<Area> areas = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<OfferZone> offer_zones = new ArrayList<>();
        List<String> banners = new ArrayList<>();
        List<String> second_banners = new ArrayList<>();
        Version version;
        List<User> users = new ArrayList<>();
        Map<String, History> history = new HashMap<>();
    }

    private final Seed seed;
    /**
     * Keyed by the phone number the OTP was sent to.
     */
    private final Map<String, PendingOtp> pending = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final List<DeliveryOrder> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String lastOtp;
    /**
     * Paths that fail with HTTP 500, and fields that a path's answer leaves out, as a failing or
     * older server would; both are set by the tests.
     */
    private final Set<String> failing = new HashSet<>();
    private final Map<String, String> omitted = new HashMap<>();
    private int nextId = 1000;

    private Backend(Seed seed) {
        this.seed = seed;
    }

    static Backend fromSeed() {
        try (Reader reader = new InputStreamReader(
                Backend.class.getClassLoader().getResourceAsStream("backend-seed.json"), StandardCharsets.UTF_8)) {
            return new Backend(new Gson().fromJson(reader, Seed.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend-seed.json unreadable", e);
        }
    }

    /**
     * The OTP sent last, as the phone that got the SMS would show it.
     */
    public synchronized String lastOtp() {
        return lastOtp;
    }

    /**
     * Publishes a newer app version, as a release would.
     */
    public synchronized void setLatestVersion(int version) {
        seed.version.version = version;
    }

    public synchronized List<DeliveryOrder> deliveryOrders() {
        return new ArrayList<>(orders);
    }

    public synchronized String wallet(String phone) {
        return userByPhone(phone).wallet;
    }

    public synchronized void fail(String path) {
        failing.add(path);
    }

    /**
     * Leaves that field out of the path's answer, wherever it stands in the data.
     */
    public synchronized void omit(String path, String field) {
        omitted.put(path, field);
    }

    Reply handle(String path, Map<String, Object> form) {
        if (failing.contains(path)) {
            Reply failure = Reply.error("Server error");
            failure.status = 500;
            return failure;
        }
        Reply reply = answer(path, form);
        if (omitted.containsKey(path)) {
            reply.data = without(new Gson().toJsonTree(reply.data), omitted.get(path));
        }
        return reply;
    }

    private static JsonElement without(JsonElement element, String field) {
        if (element.isJsonObject()) {
            element.getAsJsonObject().remove(field);
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                without(entry.getValue(), field);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                without(item, field);
            }
        }
        return element;
    }

    private Reply answer(String path, Map<String, Object> form) {
        Map<String, String> f = new HashMap<>();
        for (Map.Entry<String, Object> e : form.entrySet()) {
            if (e.getValue() instanceof String) {
                f.put(e.getKey(), (String) e.getValue());
            }
        }
        switch (path) {
            case "user-login": return login(f.get("phone_number"));
            case "recent-otp": return resendOtp(f.get("phone_number"));
            case "otp-verification": return verifyLogin(f.get("phone_number"), f.get("otp"));
            case "registration": return register(f);
            case "otp-reg-verification": return verifyRegistration(f.get("phone_number"), f.get("otp"));
            case "update-profile": return updateProfile(f);
            case "otp-update-verification": return verifyUpdate(f);
            case "profile": return profile(f.get("phone_number"));
            case "location_area": return Reply.ok(map("Area_location", names(seed.areas)), null);
            case "location_township": return Reply.ok(map("township_location", townships(f.get("area_id"))), null);
            case "area-list": return Reply.ok(map("area", names(seed.areas)), null);
            case "township-list": return Reply.ok(map("township", townships(f.get("area_id"))), null);
            case "category-list": return Reply.ok(map("category", seed.categories), null);
            case "offer-zone": return Reply.ok(map("offerZone", seed.offer_zones), null);
            case "banner": return Reply.ok(map("banner", images(seed.banners)), null);
            case "banner_second": return Reply.ok(map("banner", images(seed.second_banners)), null);
            case "check-version": return Reply.ok(seed.version, null);
            case "shop-list-lat-long": return Reply.ok(map("shop_list", shops(f)), null);
            case "popular-shop-list": return Reply.ok(map("shop_list", nearest(seed.shops, f.get("lat"), f.get("long"), 5)), null);
            case "point-transfer": return transfer(f);
            case "point-transfer-otp": return confirmTransfer(f);
            case "transaction-details": return transactionDetails(f.get("user_id"));
            case "scrach-card": return scratchCard(f);
            case "statment-details": return withUser(f.get("user_id"), u -> Reply.ok(map("statment_details", history(u).statements), null));
            case "notification": return withUser(f.get("user_id"), u -> Reply.ok(map("notification", history(u).notifications), null));
            case "feedback": return sendFeedback(f);
            case "delivery-orders": return deliveryOrder(form);
            default:
                Reply missing = Reply.error("No such path: " + path);
                missing.status = 404;
                return missing;
        }
    }

    private Reply login(String phone) {
        User user = userByPhone(phone);
        if (user == null || !"1".equals(user.status)) {
            return Reply.error("User Not Registered");
        }
        sendOtp(phone, "login", user.id);
        return Reply.ok(null, "OTP sent to " + phone);
    }

    private Reply resendOtp(String phone) {
        PendingOtp step = pending.get(phone);
        if (step == null) {
            return Reply.error("No OTP was requested for this number");
        }
        step.otp = newOtp(phone);
        return Reply.ok(null, "OTP sent again to " + phone);
    }

    private Reply verifyLogin(String phone, String otp) {
        PendingOtp step = take(phone, "login", otp);
        return step == null ? Reply.error("Invalid OTP") : Reply.ok(userById(step.userId), "Login successful");
    }

    private Reply register(Map<String, String> f) {
        String phone = f.get("phone_number");
        User existing = userByPhone(phone);
        if (existing != null && "1".equals(existing.status)) {
            return Reply.error("Phone number already registered");
        }
        if (blank(f.get("name")) || blank(phone)) {
            return Reply.error("Name and phone number are required");
        }
        User user = existing != null ? existing : new User();
        if (existing == null) {
            user.id = String.valueOf(++nextId);
            seed.users.add(user);
        }
        user.name = f.get("name");
        user.phone_number = phone;
        user.status = "0";
        user.date = now();
        user.wallet = "0";
        user.refferal_code = user.name.replaceAll("[^A-Za-z]", "").toUpperCase() + user.id;
        user.radeem_pin = String.format("%04d", random.nextInt(10000));
        user.referred_by = f.get("referral_code");
        user.township_id = f.get("location_id");
        sendOtp(phone, "registration", user.id);
        return Reply.ok(null, "OTP sent to " + phone);
    }

    private Reply verifyRegistration(String phone, String otp) {
        PendingOtp step = take(phone, "registration", otp);
        if (step == null) {
            return Reply.error("Invalid OTP");
        }
        User user = userById(step.userId);
        user.status = "1";
        return Reply.ok(user, "Registration successful");
    }

    private Reply updateProfile(Map<String, String> f) {
        User user = userById(f.get("id"));
        if (user == null) {
            return Reply.error("User not found");
        }
        String phone = f.get("phone_number");
        Map<String, Integer> data = new HashMap<>();
        if (phone != null && phone.equals(user.phone_number)) {
            user.name = f.get("name");
            user.email = f.get("email");
            user.address = f.get("address");
            data.put("otp", 0);
            return Reply.ok(data, "Profile updated");
        }
        if (userByPhone(phone) != null) {
            return Reply.error("Phone number already in use");
        }
        PendingOtp step = sendOtp(phone, "update", user.id);
        step.changes = new User();
        step.changes.name = f.get("name");
        step.changes.email = f.get("email");
        step.changes.address = f.get("address");
        data.put("otp", 1);
        return Reply.ok(data, "OTP sent to " + phone);
    }

    private Reply verifyUpdate(Map<String, String> f) {
        String phone = f.get("phone_number");
        PendingOtp step = pending.get(phone);
        if (step == null || !step.userId.equals(f.get("user_id")) || take(phone, "update", f.get("otp")) == null) {
            return Reply.error("Invalid OTP");
        }
        User user = userById(step.userId);
        user.phone_number = phone;
        user.name = step.changes.name;
        user.email = step.changes.email;
        user.address = step.changes.address;
        return Reply.ok(user, "Phone number updated");
    }

    private Reply profile(String phone) {
        User user = userByPhone(phone);
        return user == null ? Reply.error("User not found") : Reply.ok(user, null);
    }

    /**
     * Shops of the category: in the chosen area and township when those are posted, else nearest
     * first from lat/long.
     */
    private List<Shop> shops(Map<String, String> f) {
        List<Shop> found = new ArrayList<>();
        for (Shop shop : seed.shops) {
            if (shop.category_id.equals(f.get("category_id"))
                    && (f.get("area_id") == null || shop.area_id.equals(f.get("area_id")))
                    && (f.get("township_id") == null || shop.township_id.equals(f.get("township_id")))) {
                found.add(shop);
            }
        }
        return f.containsKey("area_id") ? found : nearest(found, f.get("lat"), f.get("long"), found.size());
    }

    /**
     * Up to limit shops, nearest first; in seed order when the coordinates do not parse.
     */
    private static List<Shop> nearest(List<Shop> shops, String lat, String lng, int limit) {
        List<Shop> sorted = new ArrayList<>(shops);
        try {
            final double la = Double.parseDouble(lat);
            final double lo = Double.parseDouble(lng);
            sorted.sort(Comparator.comparingDouble(s -> Math.hypot(
                    Double.parseDouble(s.location_lat) - la, Double.parseDouble(s.location_long) - lo)));
        } catch (NullPointerException | NumberFormatException e) {
            // no usable position: keep the seed order
        }
        return sorted.subList(0, Math.min(limit, sorted.size()));
    }

    private Reply transfer(Map<String, String> f) {
        User sender = userById(f.get("user_id"));
        User receiver = userByPhone(f.get("phone_number"));
        int points;
        try {
            points = Integer.parseInt(f.get("points"));
        } catch (NumberFormatException e) {
            return Reply.error("Enter a whole number of points");
        }
        if (sender == null) {
            return Reply.error("User not found");
        }
        if (receiver == null || !"1".equals(receiver.status)) {
            return Reply.error("Receiver is not registered");
        }
        if (receiver == sender) {
            return Reply.error("You cannot transfer points to yourself");
        }
        if (points <= 0 || points > Integer.parseInt(sender.wallet)) {
            return Reply.error("You don't have enough points");
        }
        PendingOtp step = sendOtp(sender.phone_number, "transfer", sender.id);
        step.receiverPhone = receiver.phone_number;
        step.points = points;
        return Reply.ok(null, "OTP sent to " + sender.phone_number);
    }

    private Reply confirmTransfer(Map<String, String> f) {
        User sender = userById(f.get("user_id"));
        if (sender == null) {
            return Reply.error("User not found");
        }
        PendingOtp step = pending.get(sender.phone_number);
        if (step == null || !"transfer".equals(step.purpose) || !step.receiverPhone.equals(f.get("phone_number"))
                || take(sender.phone_number, "transfer", f.get("otp")) == null) {
            return Reply.error("Invalid OTP");
        }
        User receiver = userByPhone(step.receiverPhone);
        if (step.points > Integer.parseInt(sender.wallet)) {
            return Reply.error("You don't have enough points");
        }
        String id = "TXN" + (++nextId);
        String date = now();
        String points = String.valueOf(step.points);
        sender.wallet = String.valueOf(Integer.parseInt(sender.wallet) - step.points);
        receiver.wallet = String.valueOf(Integer.parseInt(receiver.wallet) + step.points);
        history(sender).transactions.add(0, transaction(receiver, date, points, "1"));
        history(receiver).transactions.add(0, transaction(sender, date, points, "0"));
        Statement statement = new Statement();
        statement.transcation_id = id;
        statement.actual_amount = receiver.wallet;
        statement.radeem_amount = points;
        statement.date = date;
        statement.name = sender.name;
        history(receiver).statements.add(0, statement);
        Notification notification = new Notification();
        notification.name = sender.name;
        notification.transcation_id = id;
        notification.user_point = points;
        notification.date = date;
        history(receiver).notifications.add(0, notification);
        // Every transfer earns the sender a scratch card: a tenth of it, at least one point.
        Card card = new Card();
        card.id = String.valueOf(++nextId);
        card.user_id = sender.id;
        card.transaction_id = id;
        card.amount = String.valueOf(Math.max(1, step.points / 10));
        card.status = "1";
        history(sender).cards.add(0, card);
        return Reply.ok(null, points + " points sent to " + receiver.name);
    }

    private Reply transactionDetails(String userId) {
        return withUser(userId, user -> {
            History history = history(user);
            int received = 0, sent = 0, reward = 0;
            for (Transaction t : history.transactions) {
                if ("0".equals(t.t_status)) received += Integer.parseInt(t.points);
                if ("1".equals(t.t_status)) sent += Integer.parseInt(t.points);
            }
            for (Card c : history.cards) {
                if (!"1".equals(c.status)) reward += Integer.parseInt(c.amount);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wallet", user.wallet);
            data.put("user_name", user.name);
            data.put("total_recived", String.valueOf(received));
            data.put("total_send", String.valueOf(sent));
            data.put("total_reward", String.valueOf(reward));
            data.put("transaction_details", history.transactions);
            data.put("card", history.cards);
            return Reply.ok(data, null);
        });
    }

    private Reply scratchCard(Map<String, String> f) {
        return withUser(f.get("user_id"), user -> {
            for (Card card : history(user).cards) {
                if (card.id.equals(f.get("id"))) {
                    if (!"1".equals(card.status)) {
                        return Reply.error("Card already scratched");
                    }
                    card.status = "0";
                    user.wallet = String.valueOf(Integer.parseInt(user.wallet) + Integer.parseInt(card.amount));
                    return Reply.ok(null, "You won " + card.amount + " points");
                }
            }
            return Reply.error("Card not found");
        });
    }

    private Reply sendFeedback(Map<String, String> f) {
        if (userById(f.get("user_id")) == null) {
            return Reply.error("User not found");
        }
        if (blank(f.get("feedback"))) {
            return Reply.error("Feedback is empty");
        }
        Map<String, String> entry = new HashMap<>();
        entry.put("user_id", f.get("user_id"));
        entry.put("feedback", f.get("feedback"));
        entry.put("date", now());
        feedback.add(entry);
        return Reply.ok(null, "Thank you for your feedback");
    }

    private Reply deliveryOrder(Map<String, Object> form) {
        User user = userById(form.get("user_id") instanceof String ? (String) form.get("user_id") : null);
        Shop shop = null;
        for (Shop s : seed.shops) {
            if (s.id.equals(form.get("shop_id"))) shop = s;
        }
        if (user == null || shop == null) {
            return Reply.error("Unknown user or shop");
        }
        if (!(form.get("image") instanceof byte[]) || ((byte[]) form.get("image")).length == 0) {
            return Reply.error("The order needs a picture");
        }
        orders.add(new DeliveryOrder(user.id, shop.id, (byte[]) form.get("image")));
        return Reply.ok(null, "Order sent to " + shop.name);
    }

    private PendingOtp sendOtp(String phone, String purpose, String userId) {
        PendingOtp step = new PendingOtp();
        step.purpose = purpose;
        step.userId = userId;
        step.otp = newOtp(phone);
        pending.put(phone, step);
        return step;
    }

    private String newOtp(String phone) {
        lastOtp = String.format("%04d", random.nextInt(10000));
        System.out.println("[backend stand-in] SMS to " + phone + ": your OTP is " + lastOtp);
        return lastOtp;
    }

    /**
     * The pending step for that phone and purpose, removed, when the OTP matches; else null.
     */
    private PendingOtp take(String phone, String purpose, String otp) {
        PendingOtp step = pending.get(phone);
        if (step == null || !step.purpose.equals(purpose) || !step.otp.equals(otp)) {
            return null;
        }
        pending.remove(phone);
        return step;
    }

    private interface UserReply {
        Reply apply(User user);
    }

    private Reply withUser(String userId, UserReply action) {
        User user = userById(userId);
        return user == null ? Reply.error("User not found") : action.apply(user);
    }

    private User userByPhone(String phone) {
        for (User user : seed.users) {
            if (user.phone_number != null && user.phone_number.equals(phone)) return user;
        }
        return null;
    }

    private User userById(String id) {
        for (User user : seed.users) {
            if (user.id.equals(id)) return user;
        }
        return null;
    }

    private History history(User user) {
        return seed.history.computeIfAbsent(user.id, id -> new History());
    }

    private static Transaction transaction(User other, String date, String points, String status) {
        Transaction t = new Transaction();
        t.sender_name = other.name;
        t.sender_number = other.phone_number;
        t.date = date;
        t.points = points;
        t.t_status = status;
        return t;
    }

    private List<Named> names(List<? extends Named> items) {
        List<Named> out = new ArrayList<>();
        for (Named item : items) {
            Named n = new Named();
            n.id = item.id;
            n.name = item.name;
            out.add(n);
        }
        return out;
    }

    private List<Named> townships(String areaId) {
        for (Area area : seed.areas) {
            if (area.id.equals(areaId)) return area.townships;
        }
        return Collections.emptyList();
    }

    private static List<Map<String, String>> images(List<String> paths) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String path : paths) {
            out.add(Collections.singletonMap("image", path));
        }
        return out;
    }

    private static Map<String, Object> map(String key, Object value) {
        return Collections.singletonMap(key, value);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

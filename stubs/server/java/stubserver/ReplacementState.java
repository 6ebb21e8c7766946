// Replacement for the app's servers (IntelliAdmin, iSee, the app's own API, external survey, eprint,
// external voucher and parking), used for tests and local runs. This class holds the in-memory
// world loaded from replacement-data.json, does the work of every endpoint and records what the app sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.ReplacementServer.Reply;
import stubserver.ReplacementServer.Req;

public final class ReplacementState {

    /** Wire key of the iSee ResponseBasic envelope around its payload (class absent from the app's tree). */
    public static final String ISEE_ENVELOPE = "Data";

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final JsonObject data;
    private String baseUrl = "http://127.0.0.1:0/";
    private int nextId = 100000;

    // Recorded state that tests read.
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<JsonObject> logins = new ArrayList<>();
    private final List<JsonObject> transactions = new ArrayList<>();
    private final List<JsonObject> pointRedemptions = new ArrayList<>();
    private final List<JsonObject> couponOperations = new ArrayList<>();
    private final List<JsonObject> printJobs = new ArrayList<>();
    private final List<JsonObject> surveyResponses = new ArrayList<>();
    private final List<JsonObject> uploadedFiles = new ArrayList<>();
    private final List<JsonObject> hardware = new ArrayList<>();
    private final Map<String, byte[]> fileBytes = new LinkedHashMap<>();
    private final Map<String, String> fileTypes = new LinkedHashMap<>();

    public ReplacementState() {
        this(ReplacementState.class.getResourceAsStream("/replacement-data.json"));
    }

    public ReplacementState(InputStream in) {
        if (in == null) throw new IllegalStateException("replacement-data.json is not on the class path");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = resolveDates(JsonParser.parseReader(reader)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> f : data.getAsJsonObject("files").entrySet()) {
            JsonObject file = f.getValue().getAsJsonObject();
            fileBytes.put(f.getKey(), Base64.getDecoder().decode(s(file, "Base64")));
            fileTypes.put(f.getKey(), s(file, "ContentType"));
        }
    }

    synchronized void setBaseUrl(String url) { baseUrl = url; }

    // ------------------------------------------------------------------ read access for tests

    public synchronized JsonObject world() { return data.deepCopy(); }
    public synchronized List<JsonObject> devices() { return copy(devices); }
    public synchronized List<JsonObject> logins() { return copy(logins); }
    /** AddTransaction calls that were accepted: {GuestId, LocationId, UserId, Value, Points, Balance}. */
    public synchronized List<JsonObject> transactions() { return copy(transactions); }
    /** RedeemPoints calls that were accepted: {GuestId, LocationId, Points, PrizeId, Balance}. */
    public synchronized List<JsonObject> pointRedemptions() { return copy(pointRedemptions); }
    /** Coupon checks, redemptions, activations, creations and receipt numbers, in order: {Operation, VoucherCode, Status, ...}. */
    public synchronized List<JsonObject> couponOperations() { return copy(couponOperations); }
    /** SavePrintJobs items and PrintQRCodes calls: {Kind: "job"|"qr", ...}. */
    public synchronized List<JsonObject> printJobs() { return copy(printJobs); }
    /** Accepted survey Save bodies with their ResponseId. */
    public synchronized List<JsonObject> surveyResponses() { return copy(surveyResponses); }
    /** Files posted to FileUpload.ashx: {ResponseId, FileUploadType, FileName, ContentType, Size, Guid}. */
    public synchronized List<JsonObject> uploadedFiles() { return copy(uploadedFiles); }
    public synchronized byte[] uploadedBytes(String fileName) {
        for (JsonObject f : uploadedFiles) if (fileName.equals(s(f, "FileName"))) return fileBytes.get(s(f, "Guid"));
        return null;
    }
    public synchronized List<JsonObject> hardwareSaves() { return copy(hardware); }
    public synchronized JsonObject guest(long guestId) { JsonObject g = findGuest(guestId); return g == null ? null : g.deepCopy(); }
    public synchronized double guestPoints(long guestId) { return d(findGuest(guestId), "Points"); }
    public synchronized JsonObject coupon(String code) { JsonObject c = findCoupon(code); return c == null ? null : c.deepCopy(); }
    /** 0 active, 1 used, 2 partly used, 3 inactive (waits for activation); -1 unknown code. */
    public synchronized int couponStatus(String code) { JsonObject c = findCoupon(code); return c == null ? -1 : (int) l(c, "VoucherItemStatus"); }
    public synchronized double couponRemaining(String code) { return d(findCoupon(code), "RemainingValue"); }
    public synchronized List<JsonObject> couponsForEmail(String email) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : objs(data, "couponItems")) if (email.equalsIgnoreCase(s(c, "Email"))) out.add(c.deepCopy());
        return out;
    }
    public synchronized JsonObject historyEntry(long historyId) { JsonObject h = findHistory(historyId); return h == null ? null : h.deepCopy(); }
    /** Every chat message, sent ones (Direction 2) included. */
    public synchronized List<JsonObject> chatMessages() { return copy(objs(data, "chatMessages")); }
    public synchronized int unreadChatCount(long locationId) {
        int n = 0;
        for (JsonObject m : objs(data, "chatMessages"))
            if (l(m, "LocationId") == locationId && l(m, "Direction") == 1 && !b(m, "IsRead")) n++;
        return n;
    }
    public synchronized boolean externalVoucherRedeemed(String code) { JsonObject v = findByString(objs(ext(), "vouchers"), "VoucherCode", code); return v != null && b(v, "Redeemed"); }
    public synchronized String parkingActivation(String ticket) { JsonObject t = findByString(objs(ext(), "parkingTickets"), "Ticket", ticket); return t == null ? null : s(t, "ActivationDate"); }

    // ------------------------------------------------------------------ IntelliAdmin

    synchronized Reply clientGetDetails(Req r) {
        JsonObject client = data.getAsJsonObject("client");
        String guid = r.q("ClientGuid");
        if (guid == null || !guid.equalsIgnoreCase(s(client, "guid")))
            return Reply.json(406, ia(406, "Client GUID not found", null));
        JsonObject d = new JsonObject();
        d.addProperty("id", l(client, "id"));
        d.addProperty("name", s(client, "name"));
        d.addProperty("guid", s(client, "guid"));
        return Reply.json(200, ia(1, "OK", d));
    }

    synchronized Reply webAppInstanceList(Req r) {
        JsonObject client = data.getAsJsonObject("client");
        Long clientId = r.ql("IAClientID");
        if (clientId == null || clientId != l(client, "id"))
            return Reply.json(406, ia(1001, "Unknown IntelliAdmin client", null));
        JsonArray list = new JsonArray();
        int order = 1;
        for (JsonObject app : objs(data, "webApps")) {
            JsonObject inst = new JsonObject();
            inst.addProperty("appID", l(app, "id"));
            inst.addProperty("id", l(app, "id") * 10 + 1);
            inst.addProperty("name", s(app, "name") + " (local)");
            inst.addProperty("orderNo", order++);
            inst.addProperty("securityKeyName", s(app, "securityKeyName"));
            inst.addProperty("securityKeyValue", s(app, "securityKeyValue"));
            inst.addProperty("url", baseUrl + s(app, "path"));
            inst.addProperty("fileURL", baseUrl + s(app, "path"));
            JsonArray instances = new JsonArray();
            instances.add(inst);
            JsonObject logo = new JsonObject();
            logo.addProperty("id", l(app, "id"));
            logo.addProperty("originalName", s(app, "key") + ".png");
            logo.addProperty("guid", s(app, "guid"));
            JsonObject d = new JsonObject();
            d.addProperty("description", s(app, "name"));
            d.addProperty("guid", s(app, "guid"));
            d.addProperty("id", l(app, "id"));
            d.add("instanceList", instances);
            d.add("logoFile", logo);
            d.addProperty("name", s(app, "key"));
            d.addProperty("platformType", 2);
            d.addProperty("versionRequired", 0);
            list.add(d);
        }
        return Reply.json(200, ia(1, "OK", list));
    }

    synchronized Reply deviceSave(Req r) {
        JsonObject body = r.json();
        Long clientId = l0(body, "iaClientID");
        if (clientId == null || clientId != l(data.getAsJsonObject("client"), "id"))
            return Reply.json(200, ia(1001, "Unknown IntelliAdmin client", null));
        if (blank(s(body, "serialNo"))) return Reply.json(200, ia(1000, "serialNo is required", null));
        JsonObject device = body.deepCopy();
        device.addProperty("savedAt", now());
        devices.removeIf(d -> s(d, "serialNo").equals(s(body, "serialNo")));
        devices.add(device);
        return Reply.json(200, ia(1, "OK", null));
    }

    synchronized Reply loginUserByPin(Req r) {
        JsonObject body = r.json();
        if (!s(account(), "Guid").equalsIgnoreCase(nz(s(body, "CompanyGuid"))))
            return Reply.json(200, ia(1001, "Account not found", null));
        JsonObject user = findUserByPin(s(body, "PinCode"));
        if (user == null) return Reply.json(200, ia(1004, "User not found", null));
        if (l(user, "isActive") != 1) return Reply.json(200, ia(1002, "User blocked", null));
        JsonObject d = new JsonObject();
        for (String k : new String[]{"userID", "externalID", "userLoginID", "firstName", "lastName", "roleID", "email"})
            d.add(k, user.get(k));
        d.addProperty("countryID", 1);
        d.addProperty("phonePrefix", "48");
        d.addProperty("phoneNumber", "");
        d.addProperty("isLoginEnabled", true);
        d.addProperty("isActive", l(user, "isActive"));
        d.add("permissions", permissions(user));
        return Reply.json(200, ia(1, "OK", d));
    }

    private JsonArray permissions(JsonObject user) {
        JsonArray granted = user.getAsJsonArray("granted");
        JsonObject names = data.getAsJsonObject("permissionNames");
        JsonArray out = new JsonArray();
        for (int n = 201; n <= 216; n++) {
            JsonObject p = new JsonObject();
            p.addProperty("permissionID", n - 200);
            p.addProperty("permissionName", s(names, String.valueOf(n)));
            p.addProperty("permissionNumber", n);
            p.addProperty("permissionValue", granted.contains(new JsonPrimitive(n)) ? 1 : 0);
            out.add(p);
        }
        return out;
    }

    // ------------------------------------------------------------------ iSee (IRestApi)

    synchronized Reply getLocationList(Req r) {
        JsonObject inner = new JsonObject();
        String guid = s(r.json(), "Guid");
        if (guid == null || !guid.equalsIgnoreCase(s(account(), "Guid"))) {
            inner.addProperty("Status", 1001);
        } else {
            JsonArray list = new JsonArray();
            for (JsonObject loc : objs(data, "locations")) {
                JsonObject o = loc.deepCopy();
                o.remove("Pin");
                list.add(o);
            }
            inner.add("List", list);
            inner.addProperty("Status", 1);
            inner.addProperty("AccountName", s(account(), "Name"));
            inner.addProperty("AccountGUID", s(account(), "Guid"));
            inner.addProperty("IsAutoLogin", 0);
        }
        JsonObject out = new JsonObject();
        out.add(ISEE_ENVELOPE, inner);
        return Reply.json(200, out);
    }

    synchronized Reply saveHardware(Req r) {
        JsonObject p = r.json().getAsJsonObject("Parameters");
        JsonObject inner = new JsonObject();
        if (p == null || findLocation(l0(p, "LocationId")) == null) {
            inner.addProperty("Status", 1010);
        } else {
            hardware.add(p.deepCopy());
            inner.addProperty("Status", 1);
            inner.addProperty("AccountId", l(account(), "Id"));
        }
        JsonObject out = new JsonObject();
        out.add(ISEE_ENVELOPE, inner);
        return Reply.json(200, out);
    }

    // ------------------------------------------------------------------ the app's API (INewRestApi): login

    synchronized Reply loginUser(Req r) {
        JsonObject body = r.json();
        JsonObject user = findUserByPin(s(body, "UserPin"));
        if (!s(account(), "Guid").equalsIgnoreCase(nz(s(body, "AccountGuid"))))
            return Reply.json(200, em(1001, "Account not found", null));
        if (user == null) return Reply.json(200, em(1001, "User not found", null));
        // The Dagger chain (SetUserPinActivity) sends no LocationId: the device's location is then
        // the one its last SaveHardware1 stored.
        Long locationId = l0(body, "LocationId");
        if (locationId == null && !hardware.isEmpty()) locationId = l0(hardware.get(hardware.size() - 1), "LocationId");
        if (findLocation(locationId) == null) return Reply.json(200, em(1010, "Location not found", null));
        JsonObject d = new JsonObject();
        d.addProperty("Status", 1);
        d.addProperty("UserId", l(user, "externalID"));
        d.addProperty("AccountId", l(account(), "Id"));
        JsonArray perms = new JsonArray();
        for (JsonElement n : user.getAsJsonArray("granted")) {
            JsonObject p = new JsonObject();
            p.addProperty("Name", s(data.getAsJsonObject("permissionNames"), n.getAsString()));
            p.addProperty("Number", n.getAsString());
            perms.add(p);
        }
        d.add("Permissions", perms);
        d.addProperty("Login", s(user, "userLoginID"));
        d.addProperty("IRUserID", l(user, "userID"));
        logins.add(body.deepCopy());
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply finalizeLogin(Req r) {
        JsonObject body = r.json();
        if (!s(account(), "Guid").equalsIgnoreCase(nz(s(body, "accountGuid"))))
            return Reply.json(400, em(1001, "Account not found", null));
        JsonObject user = findUser(l0(body, "userId"));
        if (user == null) return Reply.json(400, em(1001, "User not found", null));
        if (findLocation(l0(body, "locationId")) == null) return Reply.json(400, em(1010, "Location not found", null));
        logins.add(body.deepCopy());
        JsonObject d = new JsonObject();
        d.addProperty("UserId", l(user, "externalID"));
        d.addProperty("AccountId", l(account(), "Id"));
        d.addProperty("Login", s(user, "userLoginID"));
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply languageList(Req r) {
        JsonObject d = new JsonObject();
        d.add("LanguageList", data.getAsJsonArray("languages").deepCopy());
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply globalConfiguration(Req r) {
        if (!accountMatches(r.ql("accountId"))) return Reply.json(200, em(1001, "Account not found", null));
        JsonObject x = ext();
        JsonArray out = new JsonArray();
        for (String t : r.qs("configurationTypes")) {
            int type = Integer.parseInt(t.trim());
            JsonObject c = new JsonObject();
            c.addProperty("ParameterType", type);
            c.addProperty("AccountId", l(account(), "Id"));
            switch (type) {
                case 15: c.addProperty("ParameterName", "ExternalVoucherEnabled"); c.addProperty("BitValue", b(x, "voucherEnabled")); c.addProperty("ParameterDataType", 4); break;
                case 16: c.addProperty("ParameterName", "ExternalVoucherUrl"); c.addProperty("StringValue", baseUrl + s(x, "voucherPath")); c.addProperty("ParameterDataType", 2); break;
                case 17: c.addProperty("ParameterName", "ExternalApiHeaderName"); c.addProperty("StringValue", s(x, "headerName")); c.addProperty("ParameterDataType", 2); break;
                case 18: c.addProperty("ParameterName", "ExternalApiHeaderValue"); c.addProperty("StringValue", s(x, "headerValue")); c.addProperty("ParameterDataType", 2); break;
                case 19: c.addProperty("ParameterName", "ExternalVoucherScanPath"); c.addProperty("StringValue", s(x, "voucherScanPath")); c.addProperty("ParameterDataType", 2); break;
                case 20: c.addProperty("ParameterName", "ExternalVoucherRedeemPath"); c.addProperty("StringValue", s(x, "voucherRedeemPath")); c.addProperty("ParameterDataType", 2); break;
                case 25: c.addProperty("ParameterName", "ParkingEnabled"); c.addProperty("BitValue", b(x, "parkingEnabled")); c.addProperty("ParameterDataType", 4); break;
                case 26: c.addProperty("ParameterName", "ParkingUrl"); c.addProperty("StringValue", baseUrl + s(x, "parkingPath")); c.addProperty("ParameterDataType", 2); break;
                case 27: c.addProperty("ParameterName", "ParkingParameterName"); c.addProperty("StringValue", s(x, "parkingParamName")); c.addProperty("ParameterDataType", 2); break;
                case 28: c.addProperty("ParameterName", "ParkingParameterValue"); c.addProperty("StringValue", s(x, "parkingParamValue")); c.addProperty("ParameterDataType", 2); break;
                case 29: c.addProperty("ParameterName", "ParkingScanFunc"); c.addProperty("StringValue", s(x, "parkingScanFunc")); c.addProperty("ParameterDataType", 2); break;
                case 30: c.addProperty("ParameterName", "ParkingActivateFunc"); c.addProperty("StringValue", s(x, "parkingActivateFunc")); c.addProperty("ParameterDataType", 2); break;
                default: continue;
            }
            out.add(c);
        }
        return Reply.json(200, em(1, "OK", out));
    }

    // ------------------------------------------------------------------ guests and points

    synchronized Reply loyaltyGuestData(Req r) {
        if (!accountMatches(r.ql("accountId"))) return Reply.json(200, em(1006, "Account not found", new JsonObject()));
        JsonObject guest = findGuest(r.ql("loyaltyGuestID"));
        String search = r.q("searchText");
        if (guest == null && search != null) {
            for (JsonObject g : objs(data, "guests")) {
                for (String k : new String[]{"Email", "Login", "PhoneNo", "FullName"})
                    if (search.trim().equalsIgnoreCase(nz(s(g, k)))) guest = g;
                if (guest != null) break;
            }
        }
        if (guest == null) return Reply.json(200, em(1017, "Loyalty guest not found", new JsonObject()));
        JsonObject details = guest.deepCopy();
        JsonArray available = new JsonArray();
        for (JsonObject c : objs(data, "couponItems")) {
            if (l0(c, "GuestId") == null || l(c, "GuestId") != l(guest, "Id")) continue;
            int st = (int) l(c, "VoucherItemStatus");
            if (st == 1 || before(s(c, "ExpirationEndDate"), now())) continue;
            JsonObject cfg = findConfig(l(c, "VoucherConfigId"));
            JsonObject v = new JsonObject();
            v.addProperty("VoucherConfigId", l(c, "VoucherConfigId"));
            v.addProperty("VoucherItemId", l(c, "VoucherItemId"));
            v.add("GeneratedDate", c.get("GeneratedDate"));
            v.addProperty("Name", s(cfg, "Name"));
            v.addProperty("VoucherCode", s(c, "VoucherCode"));
            v.add("PromotionType", cfg.get("PromotionType"));
            v.add("PromotionValue", cfg.get("PromotionValue"));
            v.add("VoucherType", cfg.get("VoucherType"));
            v.add("ConfigTranslationList", cfg.get("ConfigTranslationList").deepCopy());
            available.add(v);
        }
        details.add("AvailableVoucherList", available);
        JsonObject d = new JsonObject();
        d.add("GuestDetails", details);
        d.add("LastVisitDate", guest.get("LastVisitDate"));
        d.add("MoneySpend", guest.get("MoneySpend"));
        d.add("NumberOfVisits", guest.get("NumberOfVisits"));
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply addTransaction(Req r) {
        JsonObject body = r.json();
        if (!accountMatches(l0(body, "AccountID"))) return Reply.json(400, em(1006, "Account not found", null));
        JsonObject guest = findGuest(l0(body, "LoyaltyGuestID"));
        if (guest == null) return Reply.json(400, em(1017, "Loyalty guest not found", null));
        JsonObject loc = findLocation(l0(body, "LocationID"));
        if (loc == null) return Reply.json(400, em(1010, "Location not found", null));
        double value = d(body, "TransactionValue");
        if (!(value > 0)) return Reply.json(400, em(1011, "Incorrect transaction value", null));
        int points = (int) Math.floor(value * d(account(), "PointsPerCurrencyUnit"));
        double balance = d(guest, "Points") + points;
        guest.addProperty("Points", balance);
        guest.addProperty("NumberOfVisits", l(guest, "NumberOfVisits") + 1);
        guest.addProperty("MoneySpend", d(guest, "MoneySpend") + value);
        guest.addProperty("LastVisitDate", now());
        JsonObject t = new JsonObject();
        t.addProperty("Id", nextId++);
        t.addProperty("Date", now());
        t.addProperty("LocationName", s(loc, "LocationName"));
        t.addProperty("Value", value);
        t.addProperty("CurrencyCode", s(account(), "CurrencyCode"));
        t.addProperty("Points", points);
        t.addProperty("Status", 1);
        t.addProperty("IsManuallyAdded", true);
        t.addProperty("Message", "Points for a purchase");
        guest.getAsJsonArray("Transactions").add(t);
        guest.getAsJsonArray("BalanceChanges").add(balanceChange(1, points, loc, null));
        JsonObject rec = new JsonObject();
        rec.addProperty("GuestId", l(guest, "Id"));
        rec.addProperty("LocationId", l(loc, "LocationId"));
        rec.add("UserId", body.get("INFUserID"));
        rec.addProperty("Value", value);
        rec.addProperty("Points", points);
        rec.addProperty("Balance", balance);
        transactions.add(rec);
        JsonObject d = new JsonObject();
        d.addProperty("AddedPoints", points);
        d.addProperty("ActualPointsBalance", (long) Math.floor(balance));
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply redeemPoints(Req r) {
        JsonObject body = r.json();
        JsonObject guest = findGuest(l0(body, "GuestId"));
        if (guest == null) return Reply.json(400, em(1017, "Loyalty guest not found", null));
        JsonObject loc = findLocation(l0(body, "LocationId"));
        if (loc == null) return Reply.json(400, em(1010, "Location not found", null));
        String pin = s(body, "LocationPin");
        if (!blank(pin) && !pin.equals(s(loc, "Pin"))) return Reply.json(400, em(1009, "Incorrect location PIN", null));
        JsonObject prize = null;
        Long prizeId = l0(body, "VoucherConfigPrizeId");
        if (prizeId != null) {
            for (JsonObject v : objs(data, "prizeVouchers"))
                for (JsonObject p : objs(v, "PrizeList")) if (l(p, "Id") == prizeId) prize = p;
            if (prize == null) return Reply.json(400, em(1013, "Prize not found", null));
        }
        double points = d(body, "Points");
        if (!(points > 0) && prize != null) points = d(prize, "Value");
        if (!(points > 0)) return Reply.json(400, em(1011, "Incorrect points value", null));
        double balance = d(guest, "Points");
        if (balance < points)
            return Reply.json(400, em(1011, "Not enough points: balance " + fmt(balance) + ", needed " + fmt(points), null));
        guest.addProperty("Points", balance - points);
        JsonObject change = balanceChange(2, points, loc, prize == null ? null : s(prize, "Name"));
        guest.getAsJsonArray("BalanceChanges").add(change);
        JsonObject rec = new JsonObject();
        rec.addProperty("GuestId", l(guest, "Id"));
        rec.addProperty("LocationId", l(loc, "LocationId"));
        rec.addProperty("Points", points);
        if (prizeId != null) rec.addProperty("PrizeId", prizeId);
        rec.add("Comment", body.get("Comment"));
        rec.add("Date", body.get("Date"));
        rec.addProperty("Balance", balance - points);
        pointRedemptions.add(rec);
        return Reply.json(200, em(1, "OK", null));
    }

    private JsonObject balanceChange(int type, double value, JsonObject loc, String prizeName) {
        JsonObject c = new JsonObject();
        c.addProperty("Id", nextId++);
        c.addProperty("Date", now());
        c.addProperty("TransactionType", type);
        c.addProperty("Value", value);
        c.addProperty("LocationId", l(loc, "LocationId"));
        c.addProperty("LocationName", s(loc, "LocationName"));
        if (prizeName != null) c.addProperty("VoucherConfigPrizeName", prizeName);
        c.addProperty("IsVoucherGenerated", false);
        c.addProperty("Message", type == 1 ? "Points for a purchase" : prizeName != null ? "Prize" : "Points spent");
        return c;
    }

    // ------------------------------------------------------------------ prizes and vouchers

    synchronized Reply prizeListVouchers(Req r) {
        if (!accountMatches(r.ql("accountId"))) return Reply.json(200, em(1006, "Account not found", null));
        JsonArray list = new JsonArray();
        for (JsonObject v : objs(data, "prizeVouchers")) {
            JsonObject o = new JsonObject();
            o.add("Id", v.get("Id"));
            o.add("Title", v.get("Title"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("VoucherList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply prizeListForVoucher(Req r) {
        if (!accountMatches(r.ql("accountId"))) return Reply.json(200, em(1006, "Account not found", null));
        Long id = r.ql("voucherConfigId");
        JsonArray list = new JsonArray();
        for (JsonObject v : objs(data, "prizeVouchers"))
            if (id == null || l(v, "Id") == id) list.addAll(v.getAsJsonArray("PrizeList").deepCopy());
        JsonObject d = new JsonObject();
        d.add("PrizeList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply voucherCouponList(Req r) {
        if (!accountMatches(r.ql("accountID"))) return Reply.json(200, em(1006, "Account not found", emptyList("VoucherCouponList")));
        Long loc = r.ql("locationIdList");
        JsonArray list = new JsonArray();
        for (JsonObject c : objs(data, "voucherConfigs"))
            if (loc == null || hasLocation(c, loc)) list.add(c.deepCopy());
        JsonObject d = new JsonObject();
        d.add("VoucherCouponList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply createVoucherCoupon(Req r) {
        JsonObject body = r.json();
        if (!accountMatches(l0(body, "accountId"))) return Reply.json(400, em(1006, "Account not found", null));
        JsonObject cfg = findConfig(l0(body, "voucherConfigId") == null ? -1 : l0(body, "voucherConfigId"));
        if (cfg == null) return Reply.json(400, em(1013, "Voucher not found", null));
        Long locId = l0(body, "locationId");
        if (locId == null || !hasLocation(cfg, locId)) return Reply.json(400, em(1010, "Voucher is not offered at this location", null));
        String email = s(body, "email");
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Reply.json(400, em(1016, "Incorrect e-mail address", null));
        email = email.trim();
        JsonObject item = new JsonObject();
        long itemId = nextId++;
        item.addProperty("VoucherItemId", itemId);
        item.addProperty("VoucherConfigId", l(cfg, "Id"));
        item.addProperty("VoucherCode", l(cfg, "Id") + "-E" + itemId);
        JsonObject guest = null;
        for (JsonObject g : objs(data, "guests")) if (email.equalsIgnoreCase(s(g, "Email"))) guest = g;
        if (guest != null) item.addProperty("GuestId", l(guest, "Id")); else item.add("GuestId", JsonNull.INSTANCE);
        item.addProperty("Email", email);
        item.addProperty("VoucherItemStatus", 0);
        item.addProperty("LocationId", locId);
        item.addProperty("GeneratedDate", now());
        item.addProperty("ExpirationStartDate", LocalDate.now().atStartOfDay().format(DATE_TIME));
        item.addProperty("ExpirationEndDate", LocalDate.now().plusDays(Math.max(1, l(cfg, "ExpirationDaysCount"))).atTime(23, 59, 59).format(DATE_TIME));
        item.addProperty("BasicValue", d(cfg, "BasicValue"));
        item.addProperty("RemainingValue", d(cfg, "BasicValue"));
        item.addProperty("CreatedByUserId", l0(body, "userId"));
        JsonArray history = new JsonArray();
        history.add(history(1, d(cfg, "BasicValue"), "Sent by e-mail to " + email, d(cfg, "BasicValue"), findLocation(locId), l0(body, "userId")));
        item.add("History", history);
        data.getAsJsonArray("couponItems").add(item);
        cfg.addProperty("SentCount", l(cfg, "SentCount") + 1);
        couponOperations.add(op("create", s(item, "VoucherCode"), 1, "Email", email));
        return Reply.json(200, em(1, "OK", null));
    }

    // ------------------------------------------------------------------ coupons

    synchronized Reply checkVoucherCoupon(Req r) { return couponAction(r.json(), false); }

    synchronized Reply redeemVoucherCoupon(Req r) { return couponAction(r.json(), true); }

    private Reply couponAction(JsonObject body, boolean redeem) {
        String operation = redeem ? "redeem" : "check";
        String code = s(body, "voucherCode");
        JsonObject item = findCoupon(code);
        Long locId = l0(body, "locationId");
        Long guestId = l0(body, "guestId");
        int status;
        String message;
        if (item == null) { status = 1013; message = "Voucher not found"; }
        else if (!accountMatches(l0(body, "accountId"))) { status = 1005; message = "Voucher is not in this account"; }
        else if (guestId != null && guestId != 0 && l0(item, "GuestId") != null && !guestId.equals(l0(item, "GuestId"))) { status = 1013; message = "Voucher not found for this guest"; }
        else if (locId == null || !hasLocation(findConfig(l(item, "VoucherConfigId")), locId)) { status = 1010; message = "Voucher is not valid at this location"; }
        else if (l(item, "VoucherItemStatus") == 1) { status = 1015; message = "Voucher already used"; }
        else if (before(s(item, "ExpirationEndDate"), now())) { status = 1014; message = "Voucher expired"; }
        else if (before(now(), s(item, "ExpirationStartDate"))) { status = 1026; message = "Voucher not active yet"; }
        else if (redeem && l(item, "VoucherItemStatus") == 3) { status = 1026; message = "Voucher must be activated first"; }
        else { status = 1; message = "OK"; }
        if (status != 1) {
            couponOperations.add(op(operation, code, status));
            return Reply.json(400, em(status, message, item == null || status == 1013 || status == 1005 ? null : couponView(item, null)));
        }
        if (!redeem) {
            couponOperations.add(op(operation, code, 1));
            return Reply.json(200, em(1, "OK", couponView(item, null)));
        }
        JsonObject cfg = findConfig(l(item, "VoucherConfigId"));
        double remaining = d(item, "RemainingValue");
        double value;
        if (b(cfg, "CanBePartiallyRedeemed")) {
            Double asked = d0(body, "valueToRedeem");
            value = asked == null ? remaining : asked;
            if (!(value > 0) || value > remaining + 1e-6) {
                couponOperations.add(op(operation, code, 1025));
                return Reply.json(400, em(1025, "Value to redeem must be between 0 and " + fmt(remaining), couponView(item, null)));
            }
            remaining = Math.round((remaining - value) * 100) / 100.0;
        } else {
            value = remaining;
            remaining = 0;
        }
        JsonObject loc = findLocation(locId);
        Long userId = l0(body, "userId");
        item.addProperty("RemainingValue", remaining);
        item.addProperty("VoucherItemStatus", remaining <= 0 ? 1 : 2);
        item.addProperty("UsedDate", now());
        item.addProperty("UsedLocationId", locId);
        item.addProperty("UsedLocationName", s(loc, "LocationName"));
        JsonObject h = history(2, value, "Redeemed", remaining, loc, userId);
        item.getAsJsonArray("History").add(h);
        cfg.addProperty("RedeemedCount", l(cfg, "RedeemedCount") + 1);
        couponOperations.add(op(operation, code, 1, "Value", value, "VoucherItemHistoryId", l(h, "Id")));
        return Reply.json(200, em(1, "OK", couponView(item, h)));
    }

    synchronized Reply activateVoucherItem(Req r) {
        JsonObject body = r.json();
        JsonObject item = null;
        Long id = l0(body, "voucherItemId");
        for (JsonObject c : objs(data, "couponItems")) if (id != null && l(c, "VoucherItemId") == id) item = c;
        String code = item == null ? null : s(item, "VoucherCode");
        String email = s(body, "emailAddress");
        int status;
        String message;
        if (item == null) { status = 1013; message = "Voucher not found"; }
        else if (findLocation(l0(body, "locationId")) == null) { status = 1010; message = "Location not found"; }
        else if (l(item, "VoucherItemStatus") != 3) { status = 1024; message = "Voucher is not waiting for activation"; }
        else if (!blank(email) && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) { status = 1016; message = "Incorrect e-mail address"; }
        else { status = 1; message = "OK"; }
        if (status != 1) {
            couponOperations.add(op("activate", code, status));
            return Reply.json(400, em(status, message, null));
        }
        item.addProperty("VoucherItemStatus", 0);
        if (!blank(email)) item.addProperty("Email", email.trim());
        item.getAsJsonArray("History").add(history(3, d(item, "RemainingValue"), "Activated", d(item, "RemainingValue"), findLocation(l0(body, "locationId")), l0(body, "userId")));
        couponOperations.add(op("activate", code, 1, "Email", email));
        return Reply.json(200, em(1, "OK", null));
    }

    synchronized Reply addVoucherCouponTransaction(Req r) {
        JsonObject body = r.json();
        Long historyId = l0(body, "VoucherItemHistoryId");
        JsonObject h = historyId == null ? null : findHistory(historyId);
        String number = s(body, "TransactionNumber");
        if (h == null || l(h, "HistoryType") != 2) return Reply.json(200, em(1012, "Redemption not found", null));
        if (blank(number)) return Reply.json(200, em(1000, "Receipt number is required", null));
        h.addProperty("TransactionNumber", number.trim());
        couponOperations.add(op("receipt", codeOfHistory(historyId), 1, "VoucherItemHistoryId", historyId, "TransactionNumber", number.trim()));
        return Reply.json(200, em(1, "OK", null));
    }

    synchronized Reply voucherDetails(Req r) {
        Long id = r.ql("voucherItemId");
        JsonObject item = null;
        for (JsonObject c : objs(data, "couponItems")) if (id != null && l(c, "VoucherItemId") == id) item = c;
        if (item == null) return Reply.json(400, em(1013, "Voucher not found", null));
        JsonObject cfg = findConfig(l(item, "VoucherConfigId"));
        JsonObject details = new JsonObject();
        details.addProperty("Id", l(item, "VoucherItemId"));
        details.addProperty("VoucherItemId", l(item, "VoucherItemId"));
        details.addProperty("VoucherItemHistoryId", lastHistoryId(item));
        details.addProperty("Status", l(item, "VoucherItemStatus"));
        details.add("ExpirationDateType", cfg.get("ExpirationDateType"));
        details.add("ExpirationDaysCount", cfg.get("ExpirationDaysCount"));
        for (String k : new String[]{"ExpirationStartDate", "ExpirationEndDate", "GeneratedDate", "UsedDate", "UsedLocationId", "UsedLocationName", "VoucherCode", "BasicValue", "RemainingValue", "AccountingNoteNumber"})
            if (item.has(k)) details.add(k, item.get(k));
        details.addProperty("UsedDateUTC", s(item, "UsedDate"));
        for (String k : new String[]{"Name", "Title", "PromotionType", "PromotionValue", "VoucherType", "CanBePartiallyRedeemed", "ConfigTranslationList"})
            details.add(k, cfg.get(k).deepCopy());
        details.addProperty("Description", s(cfg.getAsJsonArray("ConfigTranslationList").get(0).getAsJsonObject(), "Description"));
        details.addProperty("RedeemedValue", d(item, "BasicValue") - d(item, "RemainingValue"));
        JsonObject d = new JsonObject();
        d.add("Details", details);
        d.add("AdditionalServiceList", new JsonArray());
        d.add("HistoryList", item.getAsJsonArray("History").deepCopy());
        if (item.has("Payment")) d.add("Payment", item.get("Payment").deepCopy());
        return Reply.json(200, em(1, "OK", d));
    }

    /** GetVoucherRedeemedList: one row per redemption (history type 2) at the location within the dates. */
    synchronized Reply voucherRedeemedList(Req r) {
        if (!accountMatches(r.ql("accountId"))) return Reply.json(200, em(1006, "Account not found", emptyList("VoucherItemRedeemedList")));
        Long loc = r.ql("locationIdList");
        String from = r.q("startDate"), to = r.q("endDate");
        JsonArray list = new JsonArray();
        double total = 0, bonus = 0;
        for (JsonObject item : objs(data, "couponItems")) {
            for (JsonObject h : objs(item, "History")) {
                if (l(h, "HistoryType") != 2) continue;
                if (loc != null && l(h, "UsedLocationId") != loc) continue;
                if (!inRange(s(h, "InsertDate"), from, to)) continue;
                JsonObject v = couponView(item, h);
                v.addProperty("Id", l(h, "Id"));
                v.add("UsedDate", h.get("InsertDate"));
                v.add("UsedDateUTC", h.get("InsertDate"));
                v.add("UsedLocationId", h.get("UsedLocationId"));
                v.add("UsedLocationName", h.get("UsedLocationName"));
                v.add("RedeemedValue", h.get("Value"));
                v.add("RemainingValue", h.get("RemainingValue"));
                v.add("TransactionNumber", h.has("TransactionNumber") ? h.get("TransactionNumber") : JsonNull.INSTANCE);
                list.add(v);
                if (b(item, "IsBonusVoucher")) bonus += d(h, "Value"); else total += d(h, "Value");
            }
        }
        return Reply.json(200, em(1, "OK", listData("VoucherItemRedeemedList", list, total, bonus)));
    }

    /** GetVoucherCouponGeneratedList: coupons generated or sold at the location within the dates. */
    synchronized Reply voucherGeneratedList(Req r) {
        if (!accountMatches(r.ql("accountId"))) return Reply.json(200, em(1006, "Account not found", emptyList("VoucherItemRedeemedList")));
        Long loc = r.ql("locationIdList");
        String from = r.q("startDate"), to = r.q("endDate");
        JsonArray list = new JsonArray();
        double total = 0, bonus = 0;
        for (JsonObject item : objs(data, "couponItems")) {
            if (loc != null && l(item, "LocationId") != loc) continue;
            if (!inRange(s(item, "GeneratedDate"), from, to)) continue;
            list.add(couponView(item, null));
            if (b(item, "IsBonusVoucher")) bonus += d(item, "BasicValue"); else total += d(item, "BasicValue");
        }
        return Reply.json(200, em(1, "OK", listData("VoucherItemRedeemedList", list, total, bonus)));
    }

    /** The coupon as the app's GeneratedCoupons / RedeemedCoupons read it. */
    private JsonObject couponView(JsonObject item, JsonObject historyEntry) {
        JsonObject cfg = findConfig(l(item, "VoucherConfigId"));
        JsonObject v = new JsonObject();
        v.addProperty("Id", l(item, "VoucherItemId"));
        v.addProperty("VoucherConfigId", l(item, "VoucherConfigId"));
        v.addProperty("VoucherItemId", l(item, "VoucherItemId"));
        v.addProperty("VoucherItemHistoryId", historyEntry != null ? l(historyEntry, "Id") : lastHistoryId(item));
        for (String k : new String[]{"GeneratedDate", "UsedDate", "UsedLocationId", "UsedLocationName", "VoucherCode", "BasicValue", "RemainingValue", "AccountingNoteNumber", "ExpirationStartDate", "ExpirationEndDate"})
            if (item.has(k)) v.add(k, item.get(k));
        v.add("UsedDateUTC", item.has("UsedDate") ? item.get("UsedDate") : JsonNull.INSTANCE);
        v.addProperty("Name", s(cfg, "Name"));
        v.add("PromotionType", cfg.get("PromotionType"));
        v.add("PromotionValue", cfg.get("PromotionValue"));
        v.add("PictureGuid", cfg.get("PictureGuid"));
        v.add("VoucherType", cfg.get("VoucherType"));
        v.add("CanBePartiallyRedeemed", cfg.get("CanBePartiallyRedeemed"));
        v.add("GuestId", item.has("GuestId") ? item.get("GuestId") : JsonNull.INSTANCE);
        v.add("TransactionNumber", historyEntry != null && historyEntry.has("TransactionNumber") ? historyEntry.get("TransactionNumber") : JsonNull.INSTANCE);
        v.addProperty("RedeemedValue", d(item, "BasicValue") - d(item, "RemainingValue"));
        v.addProperty("VoucherItemStatus", l(item, "VoucherItemStatus"));
        v.addProperty("Status", l(item, "VoucherItemStatus"));
        v.addProperty("IsBonusVoucher", b(item, "IsBonusVoucher"));
        JsonObject guest = l0(item, "GuestId") == null ? null : findGuest(l(item, "GuestId"));
        JsonObject g = new JsonObject();
        g.addProperty("Id", guest == null ? 0 : l(guest, "Id"));
        g.addProperty("LoyaltyGuestId", guest == null ? 0 : l(guest, "Id"));
        g.addProperty("PhoneNo", guest == null ? null : s(guest, "PhoneNo"));
        g.addProperty("Email", guest == null ? s(item, "Email") : s(guest, "Email"));
        v.add("Guest", g);
        v.add("ConfigTranslationList", cfg.get("ConfigTranslationList").deepCopy());
        v.add("ConfigTranslation", cfg.getAsJsonArray("ConfigTranslationList").get(0).deepCopy());
        v.add("LocationList", cfg.get("LocationList").deepCopy());
        return v;
    }

    private JsonObject history(int type, double value, String description, double remaining, JsonObject loc, Long userId) {
        JsonObject h = new JsonObject();
        h.addProperty("Id", nextId++);
        h.addProperty("HistoryType", type);
        h.addProperty("Value", value);
        h.addProperty("ValueDescription", description);
        h.addProperty("InsertDate", now());
        h.addProperty("RemainingValue", remaining);
        if (loc != null) {
            h.addProperty("UsedLocationId", l(loc, "LocationId"));
            h.addProperty("UsedLocationName", s(loc, "LocationName"));
            h.addProperty("UsedLocationShortName", s(loc, "LocationShortName"));
        }
        if (userId != null) {
            h.addProperty("UsedUserId", userId);
            JsonObject user = findUser(userId);
            if (user != null) h.addProperty("UsedUserLogin", s(user, "userLoginID"));
        }
        return h;
    }

    // ------------------------------------------------------------------ news, orders, services

    synchronized Reply newsList(Req r) {
        Long acc = r.ql("accountId"), loc = r.ql("locationIdList");
        String start = r.q("startDate");
        JsonArray list = new JsonArray();
        for (JsonObject n : objs(data, "news")) {
            if (acc != null && l(n, "AccountId") != acc) continue;
            if (loc != null && !n.getAsJsonArray("LocationIds").contains(new JsonPrimitive(loc))) continue;
            if (start != null && s(n, "DateEnd") != null && before(s(n, "DateEnd"), start)) continue;
            list.add(n.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add("NewsList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply additionalServiceList(Req r) {
        Long type = r.ql("serviceType");
        JsonArray list = new JsonArray();
        for (JsonObject s : objs(data, "additionalServices"))
            if (type == null || l(s, "ServiceType") == type) list.add(s.deepCopy());
        JsonObject d = new JsonObject();
        d.add("AdditionalServiceList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply orderList(Req r) {
        if (!accountMatches(r.ql("accountID"))) return Reply.json(200, em(1006, "Account not found", emptyList("OrderList")));
        Long delivery = r.ql("deliveryType"), service = r.ql("deliveryAdditionalServiceId");
        JsonArray list = new JsonArray();
        for (JsonObject o : objs(data, "orders")) {
            if (delivery != null && l(o, "DeliveryType") != delivery) continue;
            if (service != null && l(o, "DeliveryAdditionalServiceId") != service) continue;
            if (!inRange(s(o, "OrderDate"), r.q("orderDateFrom"), r.q("orderDateTo"))) continue;
            if (!inRange(s(o, "PaymentDate"), r.q("paymentDateFrom"), r.q("paymentDateTo"))) continue;
            list.add(o.deepCopy());
        }
        JsonObject d = new JsonObject();
        d.add("OrderList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply orderDetails(Req r) {
        Long id = r.ql("orderID");
        for (JsonObject o : objs(data, "orders"))
            if (id != null && l(o, "OrderID") == id) return Reply.json(200, em(1, "OK", o.deepCopy()));
        return Reply.json(200, em(1006, "Order not found", null));
    }

    synchronized Reply printQrCodes(Req r) {
        Long id = r.ql("objectId");
        JsonObject order = null;
        for (JsonObject o : objs(data, "orders")) if (id != null && l(o, "OrderID") == id) order = o;
        if (order == null) return Reply.json(200, em(1006, "Order not found", null));
        JsonObject job = new JsonObject();
        job.addProperty("Kind", "qr");
        job.addProperty("ObjectId", id);
        job.addProperty("ObjectType", r.q("objectType"));
        job.addProperty("OrderNumber", s(order, "OrderNumber"));
        printJobs.add(job);
        return Reply.json(200, em(1, "OK", null));
    }

    // ------------------------------------------------------------------ chat

    synchronized Reply chatThreadList(Req r) {
        Long loc = r.ql("LocationId");
        JsonArray list = new JsonArray();
        for (JsonObject t : objs(data, "chatThreads")) {
            if (loc != null && l(t, "LocationId") != loc) continue;
            JsonObject row = new JsonObject();
            row.addProperty("ThreadId", l(t, "ThreadId"));
            row.add("ThreadName", t.get("ThreadName"));
            row.addProperty("UnreadMessageCount", 0);
            for (JsonObject m : objs(data, "chatMessages")) {
                if (l(m, "ThreadId") != l(t, "ThreadId")) continue;
                if (l(m, "Direction") == 1 && !b(m, "IsRead")) row.addProperty("UnreadMessageCount", l(row, "UnreadMessageCount") + 1);
                if (s(row, "LastMessageDateTime") == null || !before(s(m, "SendDateUTC"), s(row, "LastMessageDateTime"))) {
                    row.add("LastMessageText", m.get("MessageText"));
                    row.add("LastMessageDateTime", m.get("SendDateUTC"));
                }
            }
            list.add(row);
        }
        JsonObject d = new JsonObject();
        d.add("ThreadList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply chatThreadGuestList(Req r) {
        Long loc = r.ql("LocationId"), thread = r.ql("ThreadId");
        Map<Long, JsonObject> byGuest = new LinkedHashMap<>();
        for (JsonObject m : objs(data, "chatMessages")) {
            if (loc != null && l(m, "LocationId") != loc) continue;
            if (thread != null && l(m, "ThreadId") != thread) continue;
            JsonObject row = byGuest.get(l(m, "GuestId"));
            if (row == null) {
                JsonObject guest = findGuest(l(m, "GuestId"));
                row = new JsonObject();
                row.addProperty("GuestId", l(m, "GuestId"));
                row.addProperty("GuestFirstName", guest == null ? null : s(guest, "FirstName"));
                row.addProperty("GuestLastName", guest == null ? null : s(guest, "LastName"));
                row.addProperty("UnreadMessageCount", 0);
                byGuest.put(l(m, "GuestId"), row);
            }
            if (l(m, "Direction") == 1 && !b(m, "IsRead")) row.addProperty("UnreadMessageCount", l(row, "UnreadMessageCount") + 1);
            if (s(row, "LastMessageDateTime") == null || !before(s(m, "SendDateUTC"), s(row, "LastMessageDateTime"))) {
                row.add("LastMessageText", m.get("MessageText"));
                row.add("LastMessageDateTime", m.get("SendDateUTC"));
                row.add("LastMessageDirection", m.get("Direction"));
            }
        }
        JsonArray list = new JsonArray();
        byGuest.values().forEach(list::add);
        JsonObject d = new JsonObject();
        d.add("GuestList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply userChatMessageList(Req r) {
        Long thread = r.ql("INFLoyaltyChatThreadId"), guest = r.ql("INFLoyaltyGuestId");
        JsonArray list = new JsonArray();
        for (JsonObject m : objs(data, "chatMessages")) {
            if (thread != null && l(m, "ThreadId") != thread) continue;
            if (guest != null && l(m, "GuestId") != guest) continue;
            JsonObject o = m.deepCopy();
            list.add(o);
            if (l(m, "Direction") == 1) m.addProperty("IsRead", true);
        }
        JsonObject d = new JsonObject();
        d.add("MessagesList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply userChatMessageUnreadCount(Req r) {
        Long loc = r.ql("LocationId");
        JsonObject d = new JsonObject();
        d.addProperty("UnreadMessageCount", loc == null ? 0 : unreadChatCount(loc));
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply sendUserChatMessage(Req r) {
        JsonObject body = r.json();
        Long thread = l0(body, "INFLoyaltyChatThreadId"), guest = l0(body, "INFLoyaltyGuestId"), loc = l0(body, "INFLocationId");
        if (blank(s(body, "MessageText"))) return Reply.json(400, em(1000, "Message text is empty", null));
        if (guest == null || findGuest(guest) == null) return Reply.json(400, em(1017, "Loyalty guest not found", null));
        if (thread == null || findByLong(objs(data, "chatThreads"), "ThreadId", thread) == null) return Reply.json(400, em(1018, "Chat thread not found", null));
        if (loc == null || findLocation(loc) == null) return Reply.json(400, em(1010, "Location not found", null));
        JsonObject m = new JsonObject();
        m.addProperty("Id", nextId++);
        m.addProperty("ThreadId", thread);
        m.addProperty("GuestId", guest);
        m.addProperty("LocationId", loc);
        m.add("UserId", body.get("INFUserId"));
        m.addProperty("MessageText", s(body, "MessageText"));
        m.addProperty("SendDateUTC", LocalDateTime.now(java.time.ZoneOffset.UTC).format(DATE_TIME));
        m.addProperty("Direction", 2);
        m.addProperty("IsRead", true);
        data.getAsJsonArray("chatMessages").add(m);
        return Reply.json(200, em(1, "OK", null));
    }

    // ------------------------------------------------------------------ files

    synchronized Reply fileDownload(Req r) {
        String key = r.q("guid");
        if (key == null) key = r.q("emoticon");
        if (key == null) key = r.q("id");
        if (key == null || !fileBytes.containsKey(key)) return Reply.json(404, em(1013, "File not found", null));
        return Reply.bytes(200, fileTypes.get(key), fileBytes.get(key));
    }

    synchronized Reply fileUpload(Req r) {
        Map<String, ReplacementServer.Part> parts = r.multipart();
        ReplacementServer.Part file = parts.get("file");
        ReplacementServer.Part responseId = parts.get("ResponseId");
        if (file == null || responseId == null) return Reply.json(400, em(1000, "ResponseId and file are required", null));
        long id;
        try { id = Long.parseLong(responseId.text().trim()); } catch (NumberFormatException e) { id = -1; }
        boolean known = false;
        for (JsonObject s : surveyResponses) if (l(s, "ResponseId") == id) known = true;
        if (!known) return Reply.json(400, em(1000, "Unknown ResponseId", null));
        String guid = UUID.randomUUID().toString();
        fileBytes.put(guid, file.bytes);
        fileTypes.put(guid, file.contentType == null ? "application/octet-stream" : file.contentType);
        JsonObject rec = new JsonObject();
        rec.addProperty("ResponseId", id);
        rec.addProperty("FileUploadType", parts.containsKey("FileUploadType") ? parts.get("FileUploadType").text() : null);
        rec.addProperty("FileName", file.fileName);
        rec.addProperty("ContentType", file.contentType);
        rec.addProperty("Size", file.bytes.length);
        rec.addProperty("Guid", guid);
        uploadedFiles.add(rec);
        return Reply.json(200, em(1, "OK", null));
    }

    // ------------------------------------------------------------------ surveys

    synchronized Reply activeSurveyList(Req r) {
        Long loc = r.ql("locationId");
        JsonArray list = new JsonArray();
        for (JsonObject s : objs(data, "surveys")) {
            if (loc != null && !s.getAsJsonArray("LocationIds").contains(new JsonPrimitive(loc))) continue;
            JsonObject o = new JsonObject();
            o.add("Id", s.get("Id"));
            o.add("Name", s.get("Name"));
            list.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("ActiveSurveyList", list);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply surveyDefinition(Req r) {
        Long id = r.ql("surveyId");
        JsonObject s = id == null ? null : findByLong(objs(data, "surveys"), "Id", id);
        if (s == null) return Reply.json(400, em(1013, "Survey not found", null));
        return Reply.json(200, s.getAsJsonObject("Definition").deepCopy());
    }

    synchronized Reply surveySave(Req r) {
        JsonObject body = r.json();
        Long id = l0(body, "SurveyId");
        JsonObject survey = id == null ? null : findByLong(objs(data, "surveys"), "Id", id);
        JsonObject out = new JsonObject();
        out.addProperty("ResponseId", 0);
        if (survey == null) {
            out.addProperty("Status", 1013);
            out.addProperty("StatusMessage", "Survey not found");
            return Reply.json(200, out);
        }
        List<JsonObject> items = objs(body, "ResponseItems");
        for (JsonObject q : objs(survey.getAsJsonObject("Definition"), "SurveyQuestions")) {
            if (!b(q, "IsRequired") || b(q, "IsHidden")) continue;
            boolean answered = false;
            for (JsonObject it : items) {
                if (l0(it, "SurveyQuestionId") == null || l(it, "SurveyQuestionId") != l(q, "Id")) continue;
                if (!blank(s(it, "OpenAnswerText")) || l0(it, "ClosedAnswerId") != null || l0(it, "SurveyQuestionItemId") != null
                        || (it.has("Files") && it.get("Files").isJsonArray() && it.getAsJsonArray("Files").size() > 0)) answered = true;
            }
            if (!answered) {
                out.addProperty("Status", 1000);
                out.addProperty("StatusMessage", "Required question " + l(q, "Id") + " is not answered");
                return Reply.json(200, out);
            }
        }
        long responseId = nextId++;
        JsonObject rec = body.deepCopy();
        rec.addProperty("ResponseId", responseId);
        surveyResponses.add(rec);
        out.addProperty("ResponseId", responseId);
        out.addProperty("Guid", UUID.randomUUID().toString());
        out.addProperty("Status", 0);
        out.addProperty("StatusMessage", "OK");
        return Reply.json(200, out);
    }

    // ------------------------------------------------------------------ eprint

    synchronized Reply getPrinters(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("LastDownloadTimestamp", String.valueOf(System.currentTimeMillis()));
        d.add("Items", data.getAsJsonArray("printers").deepCopy());
        return Reply.json(200, print(d));
    }

    synchronized Reply savePrintJobs(Req r) {
        JsonObject body = r.json();
        JsonArray results = new JsonArray();
        for (JsonObject item : objs(body, "Items")) {
            Long printerId = l0(item, "PrinterID");
            JsonObject printer = printerId == null ? null : findByLong(objs(data, "printers"), "PrinterID", printerId);
            boolean ok = printer != null && l(printer, "IsDeleted") == 0;
            JsonObject res = new JsonObject();
            long jobId = nextId++;
            res.addProperty("PrintJobID", ok ? jobId : 0);
            res.addProperty("PrinterID", printerId == null ? 0 : printerId);
            res.addProperty("FileUrl", s(item, "FileUrl"));
            res.addProperty("IsSaved", ok);
            res.addProperty("Message", ok ? "Saved" : "Printer not found");
            res.addProperty("Status", ok ? 1 : 0);
            results.add(res);
            if (ok) {
                JsonObject job = item.deepCopy();
                job.addProperty("Kind", "job");
                job.addProperty("PrintJobID", jobId);
                job.add("DeviceUid", body.get("DeviceUid"));
                printJobs.add(job);
            }
        }
        JsonObject d = new JsonObject();
        d.add("Items", results);
        return Reply.json(200, print(d));
    }

    // ------------------------------------------------------------------ external voucher and parking

    boolean externalKeyOk(Req r) {
        JsonObject x = ext();
        return s(x, "headerValue").equals(r.header(s(x, "headerName")));
    }

    synchronized Reply externalScan(Req r) {
        if (!externalKeyOk(r)) return Reply.json(401, em(1000, "Missing or wrong API key", null));
        JsonObject v = findByString(objs(ext(), "vouchers"), "VoucherCode", s(r.json(), "VoucherCode"));
        if (v == null) return Reply.json(409, em(1013, "Voucher not found", null));
        JsonObject d = new JsonObject();
        d.add("VoucherName", v.get("VoucherName"));
        // the partner API writes its dates as yyyy-MM-dd'T'HH:mm:ss.SSS (UseExternalCouponFragment parses that form)
        d.addProperty("VoucherValidFrom", s(v, "VoucherValidFrom").replace(' ', 'T') + ".000");
        d.addProperty("VoucherValidTo", s(v, "VoucherValidTo").replace(' ', 'T') + ".000");
        d.addProperty("Status", b(v, "Redeemed") ? 0 : 1);
        return Reply.json(200, em(1, "OK", d));
    }

    synchronized Reply externalRedeem(Req r) {
        if (!externalKeyOk(r)) return Reply.json(401, em(1000, "Missing or wrong API key", null));
        JsonObject v = findByString(objs(ext(), "vouchers"), "VoucherCode", s(r.json(), "VoucherCode"));
        if (v == null) return Reply.json(409, em(1013, "Voucher not found", null));
        if (b(v, "Redeemed")) return Reply.json(400, em(1015, "Voucher already redeemed", null));
        if (before(s(v, "VoucherValidTo"), now())) return Reply.json(400, em(1014, "Voucher expired", null));
        v.addProperty("Redeemed", true);
        v.addProperty("RedeemedDate", now());
        return Reply.json(200, em(1, "OK", null));
    }

    synchronized Reply parking(Req r) {
        JsonObject x = ext();
        Map<String, String> form = r.form();
        if (!s(x, "parkingParamValue").equals(form.get(s(x, "parkingParamName"))))
            return Reply.text(401, "ERROR=AUTH;");
        String func = form.get("func");
        JsonObject t = findByString(objs(x, "parkingTickets"), "Ticket", form.get("bilet"));
        if (s(x, "parkingScanFunc").equals(func)) {
            if (t == null) return Reply.text(200, "TICKET_NOT_FOUND");
            return Reply.text(200, parkingText(t));
        }
        if (s(x, "parkingActivateFunc").equals(func)) {
            if (t == null) return Reply.json(400, em(1013, "Ticket not found", null));
            if (s(t, "ActivationDate") != null) return Reply.json(400, em(1015, "Ticket already activated", null));
            t.addProperty("ActivationDate", now());
            return Reply.text(200, parkingText(t));
        }
        return Reply.text(400, "ERROR=FUNC;");
    }

    private static String parkingText(JsonObject t) {
        // A ticket without activation carries the all-zero date that the app reads as "not activated".
        String activated = s(t, "ActivationDate");
        return "data_aktywacji=" + (activated == null ? "0000-00-00 00:00:00" : activated) + ";bilet=" + s(t, "Ticket") + ";data_wjazdu=" + s(t, "EntryDate") + ";oplata=" + s(t, "Fee") + ";";
    }

    // ------------------------------------------------------------------ lookups

    private JsonObject account() { return data.getAsJsonObject("account"); }
    private JsonObject ext() { return data.getAsJsonObject("external"); }
    private boolean accountMatches(Long id) { return id != null && id == l(account(), "Id"); }
    private JsonObject findGuest(Long id) { return id == null ? null : findByLong(objs(data, "guests"), "Id", id); }
    private JsonObject findLocation(Long id) { return id == null ? null : findByLong(objs(data, "locations"), "LocationId", id); }
    private JsonObject findConfig(long id) { return findByLong(objs(data, "voucherConfigs"), "Id", id); }
    private JsonObject findUser(Long externalId) { return externalId == null ? null : findByLong(objs(data, "users"), "externalID", externalId); }

    private JsonObject findUserByPin(String pin) {
        if (pin == null) return null;
        for (JsonObject u : objs(data, "users")) if (pin.trim().equalsIgnoreCase(s(u, "pin"))) return u;
        return null;
    }

    private JsonObject findCoupon(String code) {
        return code == null ? null : findByString(objs(data, "couponItems"), "VoucherCode", code.trim());
    }

    private JsonObject findHistory(long historyId) {
        for (JsonObject c : objs(data, "couponItems"))
            for (JsonObject h : objs(c, "History")) if (l(h, "Id") == historyId) return h;
        return null;
    }

    private String codeOfHistory(long historyId) {
        for (JsonObject c : objs(data, "couponItems"))
            for (JsonObject h : objs(c, "History")) if (l(h, "Id") == historyId) return s(c, "VoucherCode");
        return null;
    }

    private static long lastHistoryId(JsonObject item) {
        List<JsonObject> h = objs(item, "History");
        return h.isEmpty() ? 0 : l(h.get(h.size() - 1), "Id");
    }

    private static boolean hasLocation(JsonObject cfg, long locationId) {
        for (JsonObject l : objs(cfg, "LocationList")) if (l(l, "Id") == locationId) return true;
        return false;
    }

    private static JsonObject findByLong(List<JsonObject> list, String key, long value) {
        for (JsonObject o : list) if (l0(o, key) != null && l(o, key) == value) return o;
        return null;
    }

    private static JsonObject findByString(List<JsonObject> list, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list) if (value.equalsIgnoreCase(s(o, key))) return o;
        return null;
    }

    // ------------------------------------------------------------------ envelopes

    static JsonObject ia(int status, String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("statusMessage", message);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    static JsonObject em(int status, String message, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("StatusMessage", message);
        if (d != null) o.add("Data", d);
        return o;
    }

    private static JsonObject print(JsonObject d) {
        JsonObject o = new JsonObject();
        o.add("Data", d);
        o.addProperty("Success", true);
        o.add("Error", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject emptyList(String key) {
        JsonObject d = new JsonObject();
        d.add(key, new JsonArray());
        return d;
    }

    private static JsonObject listData(String key, JsonArray list, double total, double bonus) {
        JsonObject d = new JsonObject();
        d.add(key, list);
        d.addProperty("TotalValue", total);
        d.addProperty("BonusVoucherTotalValue", bonus);
        return d;
    }

    private JsonObject op(String operation, String code, int status, Object... extra) {
        JsonObject o = new JsonObject();
        o.addProperty("Operation", operation);
        o.addProperty("VoucherCode", code);
        o.addProperty("Status", status);
        o.addProperty("Date", now());
        for (int i = 0; i + 1 < extra.length; i += 2) {
            Object v = extra[i + 1];
            if (v instanceof Number) o.addProperty((String) extra[i], (Number) v);
            else o.addProperty((String) extra[i], v == null ? null : v.toString());
        }
        return o;
    }

    // ------------------------------------------------------------------ JSON and date helpers

    /** The value under key, matched exactly or else ignoring case (request classes absent from the tree may differ in case). */
    static JsonElement f(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e == null) for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getKey().equalsIgnoreCase(key)) return en.getValue();
        return e;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = f(o, key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Long l0(JsonObject o, String key) {
        String v = s(o, key);
        if (v == null || v.isEmpty() || v.equals("null")) return null;
        try { return (long) Double.parseDouble(v); } catch (NumberFormatException e) { return null; }
    }

    static long l(JsonObject o, String key) { Long v = l0(o, key); return v == null ? 0 : v; }

    static Double d0(JsonObject o, String key) {
        String v = s(o, key);
        if (v == null || v.isEmpty() || v.equals("null")) return null;
        try { return Double.parseDouble(v.replace(',', '.')); } catch (NumberFormatException e) { return null; }
    }

    static double d(JsonObject o, String key) { Double v = d0(o, key); return v == null ? 0 : v; }

    static boolean b(JsonObject o, String key) {
        String v = s(o, key);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = f(o, key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    static String nz(String s) { return s == null ? "" : s; }
    static String now() { return LocalDateTime.now().format(DATE_TIME); }
    private static String fmt(double v) { return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v); }

    /** Compares "yyyy-MM-dd[ HH:mm:ss]" strings; a date alone means its start. */
    static boolean before(String a, String b) {
        if (a == null || b == null) return false;
        return norm(a, false).compareTo(norm(b, false)) < 0;
    }

    static boolean inRange(String date, String from, String to) {
        if (date == null) return from == null && to == null;
        String d = norm(date, false);
        if (from != null && d.compareTo(norm(from, false)) < 0) return false;
        return to == null || d.compareTo(norm(to, true)) <= 0;
    }

    private static String norm(String s, boolean endOfDay) {
        s = s.trim().replace('T', ' ');
        if (s.length() == 10) return s + (endOfDay ? " 23:59:59" : " 00:00:00");
        return s.length() > 19 ? s.substring(0, 19) : s;
    }

    /** Turns every string "@<days>[ HH:mm:ss]" into the date that many days from today. */
    static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) en.setValue(resolveDates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("@[+-]?\\d+( \\d\\d:\\d\\d:\\d\\d)?")) {
            String v = e.getAsString().substring(1);
            String[] p = v.split(" ");
            LocalDate day = LocalDate.now().plusDays(Long.parseLong(p[0].replace("+", "")));
            return new JsonPrimitive(day + " " + (p.length > 1 ? p[1] : "00:00:00"));
        }
        return e;
    }
}

package bankstub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the bank's server, which can't be had here: a small HTTP server on the loopback
 * address, its data in memory, every answer computed from the request. One customer (MOBILE, MPIN)
 * with three accounts, one of them a loan. Run: BankServer [port], port 8080 by default.
 */
public class BankServer {
    public static final String MOBILE = "9800000001";
    public static final String MPIN = "1234";

    final Gson gson = new Gson();
    final HttpServer server;
    final Set<String> tokens = new HashSet<>();
    final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    final List<Map<String, Object>> services = new ArrayList<>();
    final Map<String, Map<String, Object>> transactions = new LinkedHashMap<>();
    final List<Map<String, Object>> tickets = new ArrayList<>();
    public final String cgnetPayment;
    final Map<String, String> coopFiles = new LinkedHashMap<>();
    static final Map<String, String> SECTORS = new TreeMap<>(Map.of("KTM", "Kathmandu", "PKR", "Pokhara", "BIR", "Biratnagar"));

    interface Handler {
        Object handle(HttpExchange exchange) throws Exception;
    }

    /** An answer other than 200: its status and JSON body. */
    static class Fail extends Exception {
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    public static void main(String[] args) throws IOException {
        BankServer bank = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Bank stand-in on http://127.0.0.1:" + bank.port() + "/");
    }

    public static BankServer start(int port) throws IOException {
        return new BankServer(port);
    }

    private BankServer(int port) throws IOException {
        account("0010100000001", "saving", 50000);
        account("0010200000002", "current", 1500);
        account("0010300000003", "loan", 0);
        service(1, "AIRLINES", "ARS");
        service(2, "CGNET", "CGNET");
        service(3, "QR PAYMENT", "QR");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/oauth/token", false, this::token);
        route("/mbank/services", true, exchange -> services);
        route("/mbank/accounts", true, exchange -> Map.of("details", accounts.values().stream()
                .map(a -> Map.of("accountNumber", a.get("accountNumber"), "accountMode", a.get("accountMode"))).toArray()));
        route("/mbank/serviceIcon/", false, exchange -> png(exchange.getRequestURI().getPath().hashCode()));
        tickets.add(Map.of("type", "Bus", "title", "Kathmandu - Pokhara", "date", "2024-04-12", "amount", 1200));
        tickets.add(Map.of("type", "Movie", "title", "Hall 2, F5", "date", "2024-05-03", "amount", 400));
        tickets.add(Map.of("type", "Hotel", "title", "Lakeside Inn", "date", "2024-06-01", "amount", 7000));
        route("/mbank/tickets", true, this::tickets);
        route("/mbank/receiptLink", true, exchange -> Map.of("detail", Map.of("URL",
                "mbank/receipt/" + recorded(query(exchange).get("id")).get("transactionIdentifier") + ".pdf")));
        route("/mbank/receipt/", false, exchange -> {
            Map<String, Object> t = recorded(exchange.getRequestURI().getPath().replaceAll(".*/|\\.pdf$", ""));
            return pdf(t.get("type") + " receipt " + t.get("transactionIdentifier"), "Amount: " + t.get("amount"), "Date: " + t.get("date"));
        });
        try {
            cgnetPayment = pay("0010100000001", MPIN, 1250, new HashMap<>(Map.of("type", "CGNet")));
        } catch (Fail fail) {
            throw new IOException(fail);
        }
        coopFiles.put("rates.png", "Interest rates");
        coopFiles.put("report.pdf", "Annual report");
        route("/mbank/coopDetails", true, exchange -> coopFiles.keySet().stream().map(name -> Map.of("title", coopFiles.get(name), "file", "mbank/coopFile/" + name)).toArray());
        route("/mbank/coopFile/", false, exchange -> {
            String name = exchange.getRequestURI().getPath().substring(16);
            if (!coopFiles.containsKey(name)) {
                throw error(404, "File not found");
            }
            return name.endsWith(".pdf") ? pdf(coopFiles.get(name)) : png(name.hashCode());
        });
        route("/mbank/qr/details", true, this::qrDetails);
        route("/mbank/qr/limits", true, this::qrLimits);
        route("/mbank/qr/pay", true, this::qrPay);
        route("/mbank/airlines/nationalities", true, exchange -> Map.of("detail", List.of(
                Map.of("nationalityCode", "NP", "nationality", "Nepali"), Map.of("nationalityCode", "IN", "nationality", "Indian"))));
        route("/mbank/airlines/sectors", true, exchange -> Map.of("airlinesSectorList", SECTORS.entrySet().stream()
                .map(e -> Map.of("sectorCode", e.getKey(), "sectorName", e.getValue())).toArray()));
        route("/mbank/airlines/availability", true, this::flights);
        route("/mbank/airlines/issue", true, this::issueTicket);
        route("/mbank/airlines/ticket/", false, this::ticketPdf);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void account(String number, String mode, double balance) {
        Map<String, Object> account = new HashMap<>(Map.of("accountNumber", number, "accountMode", mode));
        account.put("balance", balance);
        accounts.put(number, account);
    }

    private void service(long id, String name, String identifier) {
        services.add(new HashMap<>(Map.of("id", id, "service", name, "icon", identifier.toLowerCase() + ".png",
                "uniqueIdentifier", identifier, "favourite", false)));
    }

    /** Answers path (and the paths below it); protectedRoute asks for a token issued here. */
    void route(String path, boolean protectedRoute, Handler handler) {
        server.createContext(path, exchange -> {
            int status = 200;
            Object body;
            try {
                if (protectedRoute && !tokens.contains(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    throw new Fail(401, Map.of("error", "invalid_token", "error_description", "Access token expired"));
                }
                body = handler.handle(exchange);
            } catch (Fail fail) {
                status = fail.status;
                body = fail.body;
            } catch (Exception e) {
                status = 500;
                body = Map.of("message", "Server error: " + e.getMessage());
            }
            boolean file = body instanceof byte[];
            byte[] bytes = file ? (byte[]) body : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", !file ? "application/json"
                    : exchange.getRequestURI().getPath().endsWith(".pdf") ? "application/pdf" : "image/png");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private Object token(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        if (!MOBILE.equals(form.get("username")) || !MPIN.equals(form.get("password"))) {
            throw new Fail(400, Map.of("error", "invalid_grant", "error_description", "Invalid mobile number or mPIN"));
        }
        String token = UUID.randomUUID().toString();
        tokens.add("Bearer " + token);
        return Map.of("accessToken", token, "tokenType", "Bearer");
    }

    /**
     * Checks the mPIN and the account, debits the amount and records the transaction with its id,
     * amount and date added to the given details; returns the id.
     */
    String pay(String accountNumber, String mPin, double amount, Map<String, Object> details) throws Fail {
        if (!MPIN.equals(mPin)) {
            throw error(400, "Invalid mPIN");
        }
        Map<String, Object> account = accounts.get(accountNumber);
        if (account == null || "loan".equals(account.get("accountMode"))) {
            throw error(400, "Invalid account");
        }
        double balance = (double) account.get("balance");
        if (amount <= 0 || amount > balance) {
            throw error(400, "Insufficient balance");
        }
        account.put("balance", balance - amount);
        String id = "TXN" + (100001 + transactions.size());
        details.put("transactionIdentifier", id);
        details.put("amount", amount);
        details.put("date", LocalDate.now().toString());
        transactions.put(id, details);
        return id;
    }

    private Object tickets(HttpExchange exchange) throws Exception {
        Map<String, String> form = form(exchange);
        if (!MPIN.equals(form.get("mPin"))) {
            throw error(400, "Invalid mPIN");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : transactions.values()) {
            if ("Flight".equals(t.get("type"))) {
                list.add(Map.of("type", "Flight", "title", t.get("flightId") + ", " + t.get("passenger"),
                        "date", t.get("date"), "amount", t.get("amount")));
            }
        }
        list.addAll(tickets);
        list.removeIf(t -> !t.get("type").equals(form.get("type")));
        return Map.of("details", list);
    }

    Map<String, Object> recorded(String id) throws Fail {
        return Optional.ofNullable(transactions.get(id)).orElseThrow(() -> error(404, "Transaction not found"));
    }

    static final Map<String, String[]> MERCHANTS = Map.of("MRC1001", new String[]{"Himal Coffee", "Kathmandu", null},
            "MRC2002", new String[]{"City Parking", "Pokhara", "150"});
    static final double QR_LIMIT = 25000;

    private Object qrDetails(HttpExchange exchange) throws Exception {
        String code = json(exchange).get("qrString").getAsString();
        String[] merchant = MERCHANTS.get(code);
        if (merchant == null) {
            throw error(404, "Unknown QR code");
        }
        Map<String, Object> details = new HashMap<>(Map.of("merchant_name", merchant[0], "merchant_city", merchant[1],
                "imageUrl", List.of("http://127.0.0.1:" + port() + "/mbank/serviceIcon/" + code + ".png")));
        if (merchant[2] != null) {
            details.put("amount", merchant[2]);
        }
        return Map.of("details", details);
    }

    private Object qrLimits(HttpExchange exchange) throws Exception {
        Map<String, Object> account = accounts.get(query(exchange).get("accountNumber"));
        if (account == null) {
            throw error(404, "Unknown account");
        }
        return Map.of("balance", account.get("balance"), "perTransactionLimit", QR_LIMIT);
    }

    private Object qrPay(HttpExchange exchange) throws Exception {
        Map<String, String> request = form(exchange);
        double amount = Double.parseDouble(request.get("amount"));
        if (amount > QR_LIMIT) {
            throw error(400, "Amount exceeds the limit");
        }
        Map<String, Object> details = new HashMap<>(Map.of("merchant", request.get("merchantName"), "remarks", request.get("remarks")));
        String id = pay(request.get("accountNumber"), request.get("mobilePin"), amount, details);
        return Map.of("transactionIdentifier", id, "message", String.format("Paid NPR %.2f to %s", amount, details.get("merchant")));
    }

    private Object flights(HttpExchange exchange) throws Exception {
        JsonObject request = json(exchange);
        String from = request.get("sectorFrom").getAsString(), to = request.get("sectorTo").getAsString(), back = request.get("returnDate").getAsString();
        int adults = request.get("adult").getAsInt();
        if (!SECTORS.containsKey(from) || !SECTORS.containsKey(to) || from.equals(to) || adults < 1) {
            throw error(400, "Choose two different sectors and at least one adult");
        }
        Map<String, Object> found = new HashMap<>(Map.of("outbound", flights(from, to, request.get("flightDate").getAsString(), adults)));
        if (!back.isEmpty()) {
            found.put("inbound", flights(to, from, back, adults));
        }
        return Map.of("detail", Map.of("flightAvailability", found));
    }

    private static List<Map<String, Object>> flights(String from, String to, String day, int adults) {
        LocalDate date = LocalDate.parse(day);
        List<Map<String, Object>> flights = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            double fare = 3000 + Math.floorMod((from + to + date).hashCode() + i, 20) * 100;
            flights.add(Map.of("flightId", from + to + date + i, "airlineId", new String[]{"Buddha Air", "Yeti Airlines", "Shree Airlines"}[i],
                    "departure", from + "-" + to + " " + date + " " + (7 + 4 * i) + ":00", "totalAmount", (fare + 200) * adults,
                    "totalFeeTax", 200.0 * adults, "totalPassengerCount", adults, "totalAgencyCommission", fare * adults / 50));
        }
        return flights;
    }

    private Object issueTicket(HttpExchange exchange) throws Exception {
        JsonObject request = json(exchange), passenger = request.getAsJsonArray("issueTicketRequest").get(0).getAsJsonObject();
        Map<String, Object> details = new HashMap<>(Map.of("type", "Flight", "flightId", request.get("flightId").getAsString(),
                "returnFlightId", request.get("returnFlightId").getAsString(), "passenger", passenger.get("title").getAsString()
                        + " " + passenger.get("firstName").getAsString() + " " + passenger.get("lastName").getAsString()));
        String id = pay(request.get("accountNumber").getAsString(), request.get("mobilePin").getAsString(), request.get("amount").getAsDouble(), details);
        return Map.of("date", details.get("date"), "transactionIdentifier", id, "responseStatus", "SUCCESS",
                "airlinesPdfUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/mbank/airlines/ticket/" + id + ".pdf");
    }

    private Object ticketPdf(HttpExchange exchange) throws Fail {
        String id = exchange.getRequestURI().getPath().replaceAll(".*/|\\.pdf$", "");
        Map<String, Object> ticket = transactions.get(id);
        if (ticket == null || !"Flight".equals(ticket.get("type"))) {
            throw error(404, "Ticket not found");
        }
        return pdf("Flight ticket " + id, "Passenger: " + ticket.get("passenger"), "Flight: " + ticket.get("flightId"),
                "Return: " + ticket.get("returnFlightId"), "Amount: NPR " + ticket.get("amount"));
    }

    static Fail error(int status, String message) {
        return new Fail(status, Map.of("message", message));
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(exchange);
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    JsonObject json(HttpExchange exchange) throws IOException {
        return gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 16; y++) {
                deflater.write(0);
                for (int x = 0; x < 16; x++) {
                    deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing the given lines. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("([()\\\\])", "\\\\$1")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}

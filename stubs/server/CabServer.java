/*
 * Stand-in for the cab service's booking server, which can't be had here: the calls that the
 * app makes (see README), kept in memory. Start it with `java stubs/server/CabServer.java PORT`;
 * what the cab office does comes in as lines on standard input:
 *   coupon CODE VALUE VALIDDATE | credit MOBILE AMOUNT | offer TITLE|TEXT | complete JOBNO
 * Where the real server sends an SMS, this one prints "SMS to MOBILE: CODE".
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class CabServer {
    static class Customer {
        String name, email, password, code, otp, token;
        boolean verified;
        int credit;
    }

    static class Booking {
        final int jobNo;
        final Map<String, String> sent;
        String status = "Booked", rating = "0", comment;

        Booking(int jobNo, Map<String, String> sent) {
            this.jobNo = jobNo;
            this.sent = sent;
        }
    }

    private final HttpServer http;
    private final PrintStream out;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Customer> customers = new HashMap<>();
    private final List<Booking> bookings = new ArrayList<>();
    private final Map<String, String[]> coupons = new LinkedHashMap<>();
    /** Pictures sent by the app, by phone number and type ("CI", "UserProfile"). */
    public final Map<String, byte[]> images = new HashMap<>();
    private String offer = "";
    private int nextJobNo = 1001;

    public CabServer(int port, PrintStream out) throws IOException {
        this.out = out;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CabServer server = new CabServer(Integer.parseInt(args[0]), System.out);
        System.out.println("Cab server on 127.0.0.1:" + server.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.println(server.command(line));
        }
    }

    /** A line of the cab office; answers what it did. */
    public synchronized String command(String line) {
        String[] w = line.trim().split("\\s+", 2);
        String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
        switch (w[0]) {
            case "coupon":
                if (a.length != 3) return "usage: coupon CODE VALUE VALIDDATE";
                coupons.put(a[0], new String[] {a[1], a[2]});
                return "coupon " + a[0] + " offered";
            case "credit":
                Customer c = a.length == 2 ? customers.get(a[0]) : null;
                if (c == null || !a[1].matches("\\d+")) return "usage: credit MOBILE AMOUNT, for a registered mobile";
                c.credit += Integer.parseInt(a[1]);
                return a[0] + " has " + c.credit + " points";
            case "offer":
                offer = w.length > 1 ? w[1].trim() : "";
                return "offer: " + offer;
            case "complete":
                Booking b = a.length == 1 ? booking(a[0]) : null;
                if (b == null) return "usage: complete JOBNO, for a booking";
                b.status = "Completed";
                return "job " + b.jobNo + " Completed";
            default:
                return "unknown: " + line;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String answer;
        int status = 200;
        try {
            synchronized (this) {
                answer = name.equals("Service.asmx") ? soap(ex) : answer(name.replace(".aspx", ""), q);
            }
            if (answer == null) {
                status = 404;
                answer = "unknown call " + name;
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".asmx") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private String answer(String call, Map<String, String> q) {
        Customer c;
        switch (call) {
            case "MOBILE_REGISTRATION": {
                String mobile = q.get("MOBILENO"), ref = q.get("REFCODE");
                c = customers.get(mobile);
                Customer referrer = customers.get(ref);
                if (c != null && c.verified || !"NA".equals(ref) && (referrer == null || !referrer.verified)) {
                    return "0";
                }
                if (c == null) {
                    customers.put(mobile, c = new Customer());
                }
                c.name = q.get("NAME");
                c.email = q.get("EMAILID");
                c.password = q.get("PASSWORD");
                c.token = Long.toHexString(random.nextLong() | Long.MIN_VALUE);
                c.code = sms(mobile);
                return c.token;
            }
            case "MOBILE_CHECKVERICIATIONCODE":
                c = customers.get(q.get("MOBILENO"));
                if (c == null || c.code == null || !c.code.equals(q.get("VCODE"))) return "0";
                c.verified = true;
                c.code = null;
                return "1";
            case "MOBILE_LOGIN":
                c = verified(q.get("MOBILENO"));
                return c != null && c.password.equals(q.get("PASSWORD")) ? c.token + "*" + c.name + "*" + c.email : "0";
            case "MOBILE_FORGOTPASSWORD":
                c = verified(q.get("CNO"));
                if (c == null) return "0";
                c.otp = sms(q.get("CNO"));
                return "1";
            case "MOBILE_CHECKOTP":
                c = verified(q.get("CNO"));
                if (c == null || c.otp == null || !c.otp.equals(q.get("OTP"))) return "0";
                c.password = q.get("PWD");
                c.otp = null;
                return "1";
            case "MCBooking": {
                String pc = q.get("PC");
                if (!"NA".equals(pc) && !coupons.containsKey(pc)) return "";
                Booking b = new Booking(nextJobNo++, q);
                bookings.add(b);
                return String.valueOf(b.jobNo);
            }
            case "MOBILE_LASTBOOKING":
            case "MOBILE_BOOKINGHISTORY": {
                boolean history = call.equals("MOBILE_BOOKINGHISTORY");
                List<String> rows = new ArrayList<>();
                for (Booking b : bookings) {
                    if (!b.sent.get("CID").equals(q.get("CALLERID")) || !history && !b.status.equals("Booked")) continue;
                    Map<String, String> s = b.sent;
                    rows.add(history
                            ? String.join("*", "" + b.jobNo, s.get("CNM"), s.get("CID"), s.get("PADDR"), s.get("DADDR"), s.get("PDT"), b.status, b.rating)
                            : String.join("*", "" + b.jobNo, s.get("CNM"), s.get("PADDR"), s.get("DADDR"), s.get("PDT")));
                }
                return String.join("|", rows);
            }
            case "MOBILE_CANCELBOOKING": {
                Booking b = booking(q.get("JOBNO"));
                if (b == null || !b.status.equals("Booked")) return "0";
                b.status = "Cancelled";
                return "1";
            }
            case "MOBILE_FEEDBACK": {
                Booking b = booking(q.get("JOBNO"));
                if (b == null) return "0";
                b.rating = q.get("TICK");
                b.comment = q.get("COMP");
                return "OK";
            }
            case "MOBILE_COUPONLIST": {
                List<String> rows = new ArrayList<>();
                coupons.forEach((code, v) -> rows.add(code + "*Rs." + v[0] + "*" + v[1]));
                return String.join("|", rows);
            }
            case "MOBILE_MYCREDITS":
                c = customers.get(q.get("MOBILENO"));
                return String.valueOf(c == null ? 0 : c.credit);
            case "MOBILE_REDEEMEDCREDITS": {
                c = customers.get(q.get("MOBILENO"));
                String amount = q.getOrDefault("AMOUNT", "");
                if (c == null || !amount.matches("\\d{1,9}") || Integer.parseInt(amount) > c.credit) return "0";
                c.credit -= Integer.parseInt(amount);
                return "1";
            }
            case "MOBILE_LOGOUT":
                return "1";
            case "MOBILE_PUSHNOTIFICATION":
                return offer;
            default:
                return null;
        }
    }

    /** The picture upload: SOAP 1.1, GetDriverImages(PhoneNo, sType, fileData in base64). */
    private String soap(HttpExchange ex) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document d = factory.newDocumentBuilder().parse(ex.getRequestBody());
        String phone = d.getElementsByTagNameNS("*", "PhoneNo").item(0).getTextContent();
        String type = d.getElementsByTagNameNS("*", "sType").item(0).getTextContent();
        byte[] file = Base64.getMimeDecoder().decode(d.getElementsByTagNameNS("*", "fileData").item(0).getTextContent());
        images.put(phone + "/" + type, file);
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><GetDriverImagesResponse xmlns=\"http://tempuri.org/\"><GetDriverImagesResult>1</GetDriverImagesResult>"
                + "</GetDriverImagesResponse></soap:Body></soap:Envelope>";
    }

    private Customer verified(String mobile) {
        Customer c = customers.get(mobile);
        return c != null && c.verified ? c : null;
    }

    private Booking booking(String jobNo) {
        for (Booking b : bookings) {
            if (String.valueOf(b.jobNo).equals(jobNo)) return b;
        }
        return null;
    }

    /** A new 4-digit code, sent to the mobile as the real server would by SMS. */
    private String sms(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        out.println("SMS to " + mobile + ": " + code);
        return code;
    }
}

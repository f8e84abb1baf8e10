// Backend stand-in: the in-memory state (users, transactions, ledger, catalogue rows), seeded from seed.txt.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class State {
    static class User {
        String id, pass, name, type, parent, kyc, email, state, city, bdate = "", token = "", imei = "";
        double[] bal = new double[3];
        double target;
    }

    /** kind: recharge, bill, dmr or product. number: mobile, customer id, service number or account. */
    static class Txn {
        int id;
        String user, kind, service, mcode, op, number, status, cust = "", cmob = "", ifsc = "", mode = "", bene = "", sender = "", uid = "", ref = "";
        double amount, comm;
        LocalDateTime t;
    }

    static class Led {
        int id, wallet;
        String user, type, remark;
        double cr, dr;
        LocalDateTime t;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Txn> txns = new ArrayList<>();
    final List<Led> ledger = new ArrayList<>();
    /** Catalogue and request rows by kind (op, plan, dthplan, banner, popup, product, toll, state, city, info, sender,
     *  bene, bank, otp, corona, fundreq, complaint, chat, app, callreq), each a String[] of the seed line's fields after the kind. */
    final Map<String, List<String[]>> rows = new HashMap<>();
    int nextId = 1001;

    State(Path seed) throws Exception {
        List<String[]> txnLines = new ArrayList<>();
        for (String line : Files.readAllLines(seed)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] p = line.split("\\|", -1);
            String[] f = java.util.Arrays.copyOfRange(p, 1, p.length);
            if (p[0].equals("user")) {
                User u = new User();
                u.id = f[0]; u.pass = f[1]; u.name = f[2]; u.type = f[3]; u.parent = f[4];
                u.bal[1] = Double.parseDouble(f[5]); u.bal[2] = Double.parseDouble(f[6]);
                u.kyc = f[7]; u.email = f[8]; u.state = f[9]; u.city = f[10]; u.target = Double.parseDouble(f[11]);
                users.put(u.id, u);
            } else if (p[0].equals("txn") || p[0].equals("dmr") || p[0].equals("fund")) {
                txnLines.add(p);
            } else {
                if (p[0].equals("fundreq") || p[0].equals("chat")) f = dated(f);
                rows(p[0]).add(f);
            }
        }
        // seeded movements are history: they go into the ledger without touching the seeded (current) balances
        txnLines.sort(Comparator.comparing(p -> when(p[2 + (p[0].equals("fund") ? 1 : 0)], p[3 + (p[0].equals("fund") ? 1 : 0)])));
        for (String[] p : txnLines) {
            if (p[0].equals("fund")) {
                LocalDateTime t = when(p[3], p[4]);
                int w = Integer.parseInt(p[5]);
                double a = Double.parseDouble(p[6]);
                led(users.get(p[1]), w, t, "Fund Transfer", "Fund transfer to " + p[2], 0, a, false);
                led(users.get(p[2]), w, t, "Fund Received", "Fund received from " + p[1], a, 0, false);
            } else if (p[0].equals("txn")) {
                String[] op = op(null, p[4]);
                boolean r = op[0].equals("prepaid") || op[0].equals("dth") || op[0].equals("postpaid");
                Txn x = txn(users.get(p[1]), r ? "recharge" : "bill", op, p[5], Double.parseDouble(p[6]), p[7], when(p[2], p[3]), false);
                if (!r) x.cust = Api.person(x.number);
            } else {
                Txn x = txn(users.get(p[1]), "dmr", new String[] {p[4], p[4].toUpperCase(), "Money Transfer", "0"}, p[6],
                        Double.parseDouble(p[10]), p[11], when(p[2], p[3]), false);
                x.sender = p[5]; x.ifsc = p[7]; x.bene = p[8]; x.mode = p[9];
            }
        }
    }

    /** A seeded date-time, never later than a minute ago (so history stays before anything done live). */
    static LocalDateTime when(String daysAgo, String hhmm) {
        LocalDateTime t = LocalDate.now().minusDays(Integer.parseInt(daysAgo)).atTime(LocalTime.parse(hhmm)), latest = LocalDateTime.now().minusMinutes(1);
        return t.isAfter(latest) ? latest : t;
    }

    /** Replaces the seed's daysAgo|HH:mm (fields 1, 2) by one date-time text. */
    static String[] dated(String[] f) {
        List<String> l = new ArrayList<>(List.of(f));
        l.set(1, Api.DT.format(when(f[1], f[2])));
        l.remove(2);
        return l.toArray(new String[0]);
    }

    List<String[]> rows(String kind) {
        return rows.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** Operator row {service, mcode, name, commission, company_id?} of one of the services (comma list; any if null), or null. */
    String[] op(String service, String mcode) {
        for (String[] o : rows("op"))
            if ((service == null || ("," + service + ",").contains("," + o[0] + ",")) && o[1].equalsIgnoreCase(mcode.trim())) return o;
        return null;
    }

    /** Records a transaction; a successful one debits wallet 1 and credits the commission (live ones move the balance). */
    Txn txn(User u, String kind, String[] op, String number, double amount, String status, LocalDateTime t, boolean live) {
        Txn x = new Txn();
        x.id = nextId++; x.user = u.id; x.kind = kind; x.service = op[0]; x.mcode = op[1]; x.op = op[2];
        x.number = number; x.amount = amount; x.status = status; x.t = t;
        x.uid = kind.equals("dmr") ? "U" + x.id : "";
        x.ref = status.equals("Success") ? "OP" + (700000 + x.id) : "";
        if (status.equals("Success")) {
            x.comm = Math.round(amount * Double.parseDouble(op[3])) / 100.0;
            led(u, 1, t, kind.equals("dmr") ? "Money Transfer" : kind.equals("product") ? "Product" : kind.equals("bill") ? "Bill Payment" : "Recharge",
                    x.op + " " + number + " (Txn " + x.id + ")", 0, amount, live);
            if (x.comm > 0) led(u, 1, t, "Commission", "Commission on txn " + x.id, x.comm, 0, live);
        }
        txns.add(x);
        return x;
    }

    void led(User u, int wallet, LocalDateTime t, String type, String remark, double cr, double dr, boolean live) {
        Led e = new Led();
        e.id = ledger.size() + 1; e.user = u.id; e.wallet = wallet; e.t = t; e.type = type; e.remark = remark; e.cr = cr; e.dr = dr;
        ledger.add(e);
        if (live) u.bal[wallet] += cr - dr;
    }

    /** Balance of the user's wallet just after each ledger entry, worked back from the current balance. */
    Map<Led, Double> balances() {
        Map<Led, Double> after = new HashMap<>();
        Map<String, Double> run = new HashMap<>();
        for (int i = ledger.size() - 1; i >= 0; i--) {
            Led e = ledger.get(i);
            String k = e.user + e.wallet;
            double b = run.computeIfAbsent(k, x -> users.get(e.user).bal[e.wallet]);
            after.put(e, b);
            run.put(k, b - e.cr + e.dr);
        }
        return after;
    }

    /** Balance of a wallet at an instant: the current balance less every movement from then on. */
    double balanceAt(User u, int wallet, LocalDateTime t) {
        double b = u.bal[wallet];
        for (Led e : ledger)
            if (e.user.equals(u.id) && e.wallet == wallet && !e.t.isBefore(t)) b -= e.cr - e.dr;
        return b;
    }

    boolean downline(User parent, String id) {
        User u = users.get(id);
        return u != null && parent.id.equals(u.parent);
    }
}

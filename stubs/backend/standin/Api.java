// Backend stand-in: one handler per endpoint under /appapi1/ (keys lower-case), each answer computed from the state.
// Conventions of the answers: an action answers {"status":"0"|"1","message","statuscode"}
// ("1" = failed; a thrown error becomes {"status":"1","message":<reason>,"statuscode":"ERR"}); a list answers
// {"status":"0","message","data":[...]}. Amounts are strings with two decimals, dates "yyyy-MM-dd HH:mm:ss".
// Report dates (from/to, fromdate/todate, date) are read as yyyy-MM-dd (dd-MM-yyyy and dd/MM/yyyy also accepted).
package standin;

import static standin.Backend.a;
import static standin.Backend.o;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import standin.Backend.Raw;
import standin.Backend.Req;
import standin.State.Led;
import standin.State.Txn;
import standin.State.User;

class Api {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final String IMG = "https://rechargehub.example/images/", RECHARGE = "prepaid,dth,postpaid",
            BILLS = "electricity,gas,landline,insurance,loan,fastag,cylinder,dthcon", SERVICENO = "[A-Za-z0-9]{6,20}";
    static final String[] NAMES = {"Ramesh Kumar", "Sita Devi", "Arjun Mehta", "Priya Sharma", "Vikram Singh", "Neha Patel", "Imran Khan", "Lakshmi Iyer"};
    static final Map<String, Integer> RANK = Map.of("Admin", 0, "MasterDealer", 1, "SuperDistributor", 1, "Distributor", 2,
            "SuperDealer", 2, "FOS", 2, "Agent", 3);
    final State st;

    Api(State st) {
        this.st = st;
    }

    Map<String, Function<Req, Object>> routes() {
        Map<String, Function<Req, Object>> m = new HashMap<>();
        m.put("balance", this::balance);
        m.put("forgot_password", this::forgotPassword);
        m.put("change_password", this::changePassword);
        m.put("getbannerlist", r -> banners("banner"));
        m.put("getbannerlist/popup_alert", r -> banners("popup"));
        m.put("getalertmsg", this::alertMessage);
        m.put("getlist/getlasttxns", this::lastTxns);
        m.put("gettarget", this::target);
        m.put("callreq", this::callRequest);
        m.put("kycstatus", this::kycStatus);
        m.put("notifyparams", this::notifyParams);
        m.put("gettollfreenumbers", this::tollFree);
        m.put("chat", this::chat);
        m.put("getoperatorlist", r -> operators("prepaid"));
        m.put("getplan", this::plans);
        m.put("getcustomername", this::dthCustomer);
        m.put("getplan/postpaid", this::postpaidBill);
        m.put("recharge", this::recharge);
        m.put("getlist_operators_landline", r -> operators("landline"));
        m.put("getlist_operators_ins", r -> operators("insurance"));
        m.put("getlist_operators_lrp", r -> operators("loan"));
        m.put("getlist_operators_fastag", r -> operators("fastag"));
        m.put("getlist_operators_cyl", r -> operators("cylinder"));
        m.put("getlist_operators_dthcon", r -> operators("dthcon"));
        m.put("getlist_operators_dthcon/getplan", this::dthConnectionPlans);
        m.put("getbillamount", this::billAmount);
        m.put("dobillrecharge", this::billPay);
        m.put("paytmwallettopup", this::walletTopup);
        m.put("creditcardpayment", this::creditCardPayment);
        m.put("creditcardapply", this::creditCardApply);
        m.put("applyloan", this::applyLoan);
        m.put("coronainsurance/getplans", this::coronaPlans);
        m.put("coronainsurance", this::coronaInsurance);
        m.put("twowheeler_insurance", this::twoWheelerInsurance);
        m.put("kycupload", this::kycUpload);
        m.put("getproductlist", this::products);
        m.put("productpurchase", this::productPurchase);
        m.put("getsummary", this::summary);
        m.put("getbalanceledger", this::balanceLedger);
        m.put("getlist", this::rechargeReport);
        m.put("getdownlinerecharge", this::downlineRecharge);
        m.put("getledgerreport", this::ledgerReport);
        m.put("getdistributorledger", this::distributorLedger);
        m.put("getdmrlist", this::dmrReport);
        m.put("getdmrlist_downline", this::dmrDownline);
        m.put("getdmrlist/getdmtdetail", this::dmtDetail);
        m.put("getbilllist", this::billReport);
        m.put("getbilllist_downline", this::billDownline);
        m.put("mycommission", this::myCommission);
        for (String t : new String[] {"dmr2", "dmr3"}) {
            m.put(t + "_getsenderinfo", r -> sender(r, t));
            m.put(t + "_sender_registration", r -> registerSender(r, t));
            m.put(t + "_sender_otpvalidation", r -> senderOtp(r, t));
            m.put(t + "_getbenelist", r -> beneList(r, t));
            m.put(t + "_account_validation", r -> accountCheck(r, t));
            m.put(t + "_addbene", r -> addBene(r, t));
            m.put(t + "_deletebene", r -> deleteBene(r, t));
            m.put(t + "_transfer", r -> transfer(r, t));
        }
        m.put("getbankifsc", this::banks);
        m.put("getuserlist", this::userList);
        m.put("add_retailer/getstate", this::statesList);
        m.put("add_retailer/getcity", this::cities);
        m.put("add_retailer", this::addRetailer);
        m.put("payment_request2", this::paymentRequest);
        m.put("payment_request_list", this::paymentRequestList);
        m.put("complain", this::complain);
        m.put("complain/getcomplainlist", this::complaintList);
        return m;
    }

    // ---- shared helpers ----

    static RuntimeException err(String message) {
        return new IllegalArgumentException(message);
    }

    /** The caller named by username with pwd (or password), else null. */
    User auth(Req r) {
        User u = st.users.get(r.p("username"));
        String pw = r.q.containsKey("pwd") ? r.p("pwd") : r.p("password");
        return u != null && u.pass.equals(pw) ? u : null;
    }

    User must(Req r) {
        User u = auth(r);
        if (u == null) throw err("Invalid username or password");
        return u;
    }

    static String m(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static double amount(String s) {
        try {
            double d = Double.parseDouble(s.replace(",", "").trim());
            if (d > 0) return Math.round(d * 100) / 100.0;
        } catch (NumberFormatException e) {
            // falls through to the error
        }
        throw err("Invalid amount");
    }

    static String mobile(String s, String what) {
        if (!s.matches("[6-9]\\d{9}")) throw err("Invalid " + what + ": " + s);
        return s;
    }

    static String need(String s, String what) {
        if (s.isEmpty()) throw err("Please enter the " + what);
        return s;
    }

    static int hash(String s) {
        return s.hashCode() & 0x7fffffff;
    }

    static String person(String number) {
        return NAMES[hash(number) % NAMES.length];
    }

    static Raw ok(String message) {
        return o("status", "0", "message", message, "statuscode", "TXN");
    }

    static Raw list(List<Raw> items) {
        return o("status", "0", "message", items.isEmpty() ? "No record found" : items.size() + " record(s)", "data", a(items));
    }

    static LocalDate day(String s) {
        if (s.isEmpty()) return null;
        for (String f : new String[] {"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy"}) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(f));
            } catch (DateTimeParseException e) {
                // try the next format
            }
        }
        throw err("Invalid date: " + s);
    }

    /** True if t lies in the request's date range (either end may be absent). */
    static boolean in(LocalDateTime t, Req r, String from, String to) {
        LocalDate f = day(r.p(from)), e = day(r.p(to));
        return (f == null || !t.toLocalDate().isBefore(f)) && (e == null || !t.toLocalDate().isAfter(e));
    }

    String name(String id) {
        User u = st.users.get(id);
        return u == null ? "" : u.name;
    }

    String[] row(String kind, int field, String value) {
        for (String[] x : st.rows(kind))
            if (x[field].equalsIgnoreCase(value)) return x;
        return null;
    }

    Raw txnJson(Txn x) {
        return o("id", "" + x.id, "mcode", x.mcode, "operator", x.op, "mobile", x.number, "amount", m(x.amount),
                "commission", m(x.comm), "status", x.status, "recDate", DT.format(x.t), "service", x.service, "custname", x.cust,
                "customer_mobile", x.cmob, "operator_id", x.ref, "username", x.user, "agentname", name(x.user));
    }

    /** The row keys ActivityTransferReportDownline reads. */
    Raw dmrJson(Txn x) {
        return o("id", "" + x.id, "datetime", DT.format(x.t), "RemiterMobile", x.sender, "AccountNumber", x.number, "IFSC", x.ifsc,
                "Amount", m(x.amount), "Status", x.status, "mode", x.mode, "oprator_id", x.ref, "bene_name", x.bene,
                "statuscode", x.status.equals("Success") ? "TXN" : "ERR", "agentname", name(x.user), "UId", x.uid, "dmrtype", x.service);
    }

    /** The caller's (or the downline's) transactions of the given kinds in the range, newest first. */
    List<Raw> txns(User u, boolean down, String kinds, Req r, String from, String to, int limit) {
        List<Raw> l = new ArrayList<>();
        for (int i = st.txns.size() - 1; i >= 0 && l.size() < limit; i--) {
            Txn x = st.txns.get(i);
            if ((down ? st.downline(u, x.user) : x.user.equals(u.id)) && kinds.contains(x.kind) && in(x.t, r, from, to))
                l.add(x.kind.equals("dmr") ? dmrJson(x) : txnJson(x));
        }
        return l;
    }

    /** The caller's (or the downline's) ledger entries in the range, newest first, filtered by wtype and transaction_type. */
    List<Raw> ledger(User u, boolean down, Req r, String from, String to, int limit) {
        Map<Led, Double> bal = st.balances();
        String type = r.p("transaction_type"), w = r.p("wtype");
        List<Raw> l = new ArrayList<>();
        for (int i = st.ledger.size() - 1; i >= 0 && l.size() < limit; i--) {
            Led e = st.ledger.get(i);
            if ((down ? st.downline(u, e.user) : e.user.equals(u.id)) && in(e.t, r, from, to) && (w.isEmpty() || w.equals("" + e.wallet))
                    && (type.isEmpty() || type.equalsIgnoreCase("all") || type.equalsIgnoreCase(e.type)))
                l.add(o("id", "" + e.id, "date", DT.format(e.t), "type", e.type, "remark", e.remark, "credit", m(e.cr), "debit", m(e.dr),
                        "balance", m(bal.get(e)), "wallet", "" + e.wallet, "username", e.user, "name", name(e.user)));
        }
        return l;
    }

    /** Checks the balance of wallet 1, debits it and records a successful transaction with its commission. */
    Txn debit(User u, String kind, String[] op, String number, double amount) {
        if (amount > u.bal[1]) throw err("Insufficient balance: Rs " + m(u.bal[1]) + " available");
        return st.txn(u, kind, op, number, amount, "Success", LocalDateTime.now(), true);
    }

    Raw done(User u, Txn x, String what) {
        return o("status", "0", "message", what + " of Rs " + m(x.amount) + " for " + x.number + " (" + x.op + ") successful. Txn ID: " + x.id,
                "statuscode", "TXN", "txnid", "" + x.id, "balance", m(u.bal[1]));
    }

    /** A bill derived from operator and number, in the particulars shape the bill screens read. */
    static Raw bill(String[] op, String number) {
        int h = hash(op[1] + number);
        LocalDate billed = LocalDate.now().minusDays(5 + h % 10);
        return o("customername", person(number), "dueamount", m(100 + h % 2900), "duedate", D.format(billed.plusDays(20)),
                "billnumber", "BN" + (1000000 + h % 9000000), "billdate", D.format(billed),
                "billperiod", billed.format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.US)).toUpperCase());
    }

    // ---- login, passwords ----

    /** LOGIN_URL = BALANCE_URL: {"Message":"SUCCESS","Name","Type","Balance","Balance2"}, or {"Message":<failure>} only. */
    Object balance(Req r) {
        User u = auth(r);
        if (u == null) return o("Message", "Invalid username or password");
        return o("Message", "SUCCESS", "Name", u.name, "Type", u.type, "Balance", m(u.bal[1]), "Balance2", m(u.bal[2]));
    }

    Object forgotPassword(Req r) {
        User u = st.users.get(r.p("mobile"));
        if (u == null) return o("status", "1", "message", "Mobile number " + r.p("mobile") + " is not registered");
        return o("status", "0", "message", "Your password has been sent by SMS to XXXXXX" + u.id.substring(6));
    }

    /** change_password?oldpwd&newpwd: action answer; the new password works from then on. */
    Object changePassword(Req r) {
        User u = must(r);
        if (!u.pass.equals(r.p("oldpwd"))) throw err("Old password is wrong");
        String n = r.p("newpwd");
        if (n.length() < 4) throw err("New password must have at least 4 characters");
        if (n.equals(u.pass)) throw err("New password must differ from the old one");
        u.pass = n;
        return ok("Password changed successfully");
    }

    // ---- home ----

    Object banners(String kind) {
        List<Raw> l = new ArrayList<>();
        for (String[] b : st.rows(kind)) l.add(o("id", b[0], "banner_image", IMG + b[1]));
        return list(l);
    }

    Object alertMessage(Req r) {
        List<Object> kv = new ArrayList<>();
        for (String[] i : st.rows("info")) {
            kv.add(i[0]);
            kv.add(i[1]);
        }
        return o(kv.toArray());
    }

    Object lastTxns(Req r) {
        return list(txns(must(r), false, "recharge,bill", r, "", "", 10));
    }

    Object target(Req r) {
        User u = must(r);
        double sales = 0;
        for (Txn x : st.txns)
            if (x.user.equals(u.id) && !x.kind.equals("dmr") && x.status.equals("Success") && x.t.getMonth() == LocalDate.now().getMonth()
                    && x.t.getYear() == LocalDate.now().getYear()) sales += x.amount;
        return o("status", "0", "message", "SUCCESS", "data", o("RECHARGE_TARGET", m(u.target), "RECHARGE_SALES", m(sales),
                "Wallet1", m(u.bal[1]), "Wallet2", m(u.bal[2])));
    }

    Object callRequest(Req r) {
        User u = must(r);
        for (String[] c : st.rows("callreq"))
            if (c[0].equals(u.id)) return o("status", "1", "message", "Your call request is already pending");
        st.rows("callreq").add(new String[] {u.id, DT.format(LocalDateTime.now())});
        return o("status", "0", "message", "Your call request has been registered. We will call you on " + u.id);
    }

    /** status "1" = KYC not done (Home blocks money transfer), "0" = done. */
    Object kycStatus(Req r) {
        User u = must(r);
        return u.kyc.equals("Yes") ? o("status", "0", "message", "KYC approved")
                : o("status", "1", "message", "KYC not submitted. Please upload your KYC documents");
    }

    Object notifyParams(Req r) {
        User u = must(r);
        u.token = need(r.p("key"), "token");
        u.imei = r.p("imei");
        return o("status", "0", "message", "Token updated");
    }

    /** getTollFreeNumbers?service_id=1 (mobile) | 2 (DTH): list of {"id","operator","tollfree"}. */
    Object tollFree(Req r) {
        List<Raw> l = new ArrayList<>();
        for (String[] t : st.rows("toll"))
            if (t[0].equals(r.p("service_id"))) l.add(o("id", "" + (l.size() + 1), "operator", t[1], "tollfree", t[2]));
        if (l.isEmpty()) throw err("Unknown service_id");
        return list(l);
    }

    /** chat?username&pwd[&message=text]: a message given is stored first; answers the conversation, oldest first,
     *  as a list of {"id","sender":"user"|"support","message","datetime"}. */
    Object chat(Req r) {
        User u = must(r);
        if (!r.p("message").isEmpty()) st.rows("chat").add(new String[] {u.id, DT.format(LocalDateTime.now()), "user", r.p("message")});
        List<Raw> l = new ArrayList<>();
        for (String[] c : st.rows("chat"))
            if (c[0].equals(u.id)) l.add(o("id", "" + (l.size() + 1), "sender", c[2], "message", c[3], "datetime", c[1]));
        return list(l);
    }

    // ---- prepaid, DTH, postpaid ----

    /** Operator lists are bare arrays of {"company_name","mcode","image_url"} (+ "company_id" for DTH connection). */
    Object operators(String service) {
        List<Raw> l = new ArrayList<>();
        for (String[] x : st.rows("op"))
            if (x[0].equals(service))
                l.add(x.length > 4 ? o("company_name", x[2], "mcode", x[1], "image_url", IMG + "op/" + x[1].toLowerCase() + ".png", "company_id", x[4])
                        : o("company_name", x[2], "mcode", x[1], "image_url", IMG + "op/" + x[1].toLowerCase() + ".png"));
        return a(l);
    }

    /** getPlan?circle&operator (also ?number&operator): {"status":"0","data":[{"category","plandetails":[{"amount",
     *  "validity","detail"}]}]} for ModelPlanMain / ModelPlanSub; plans of circle "*" serve every circle. */
    Object plans(Req r) {
        String[] op = st.op(RECHARGE, r.p("operator"));
        if (op == null) throw err("Invalid operator");
        Map<String, List<Raw>> cats = new LinkedHashMap<>();
        for (String[] p : st.rows("plan"))
            if (p[0].equalsIgnoreCase(op[1]) && (p[1].equals("*") || p[1].equals(r.p("circle"))))
                cats.computeIfAbsent(p[2], k -> new ArrayList<>()).add(o("amount", p[3], "validity", p[4], "detail", p[5]));
        List<Raw> l = new ArrayList<>();
        cats.forEach((c, p) -> l.add(o("category", c, "plandetails", a(p))));
        if (l.isEmpty()) throw err("No plans found for " + op[2]);
        return list(l);
    }

    /** getCustomerName?number&mcode (DTH): {"status":"0","message","particulars":{"customername","planname",
     *  "monthlyrecharge","balance","nextrechargedate","status"}}; a customer id is 6-16 digits. */
    Object dthCustomer(Req r) {
        String[] op = st.op("dth", r.p("mcode"));
        if (op == null) throw err("Invalid operator");
        String id = r.p("number");
        if (!id.matches("\\d{6,16}")) throw err("Invalid customer id: " + id);
        List<String[]> packs = new ArrayList<>();
        for (String[] p : st.rows("plan")) if (p[0].equalsIgnoreCase(op[1])) packs.add(p);
        String[] pack = packs.isEmpty() ? new String[] {"", "", "", "200", "", "Basic Pack"} : packs.get(hash(id) % packs.size());
        return o("status", "0", "message", "Customer found", "particulars", o("customername", person(id), "planname", pack[5],
                "monthlyrecharge", pack[3], "balance", m(hash(id) % 300), "nextrechargedate", D.format(LocalDate.now().plusDays(hash(id) % 30)),
                "status", "Active"));
    }

    /** getPlan/postpaid?number&operator: {"status":"0","message","particulars":{bill}} as getBillAmount answers. */
    Object postpaidBill(Req r) {
        String[] op = st.op("postpaid", r.p("operator"));
        if (op == null) throw err("Invalid operator");
        return o("status", "0", "message", "Bill fetched", "particulars", bill(op, mobile(r.p("number"), "mobile number")));
    }

    /** recharge?operatorcode&circlecode&number&amount: action answer (+ "txnid", "balance"); status "1" = failed. */
    Object recharge(Req r) {
        User u = must(r);
        String[] op = st.op(RECHARGE, r.p("operatorcode"));
        if (op == null) throw err("Invalid operator");
        String n = r.p("number");
        if (op[0].equals("dth") ? !n.matches("\\d{6,16}") : !n.matches("[6-9]\\d{9}")) throw err("Invalid number: " + n);
        return done(u, debit(u, "recharge", op, n, amount(r.p("amount"))), "Recharge");
    }

    // ---- bill payments ----

    Object dthConnectionPlans(Req r) {
        List<Raw> l = new ArrayList<>();
        for (String[] p : st.rows("dthplan"))
            if (p[1].equals(r.p("company_id"))) l.add(o("Id", p[0], "PlanName", p[2], "PlanAmount", p[3], "boxType", p[4]));
        return a(l);
    }

    /** A service number of 6-20 letters or digits has a bill; any other gets a message and no particulars. */
    Object billAmount(Req r) {
        if (auth(r) == null) return o("status", "1", "message", "Invalid username or password", "particulars", "");
        String[] op = st.op(BILLS, r.p("mcode"));
        if (op == null) return o("status", "1", "message", "Invalid operator", "particulars", "");
        String n = r.p("serviceno");
        if (!n.matches(SERVICENO)) return o("status", "1", "message", "No bill found for number " + n, "particulars", "");
        return o("status", "0", "message", "Bill fetched successfully", "particulars", bill(op, n));
    }

    /** doBillrecharge (bills: Amount) and DoBillrecharge (DTH connection: the amount of plan option1). */
    Object billPay(Req r) {
        User u = must(r);
        String[] op = st.op(BILLS, r.p("mcode"));
        if (op == null) throw err("Invalid operator");
        if (op[0].equals("dthcon")) {
            String[] plan = row("dthplan", 0, r.p("option1"));
            if (plan == null || !plan[1].equals(op[4])) throw err("Please select a plan");
            need(r.p("custname"), "customer name");
            need(r.p("postaladdress"), "address");
            Txn x = debit(u, "bill", op, mobile(r.p("customer_mobile"), "mobile number"), Double.parseDouble(plan[3]));
            x.cust = r.p("custname");
            x.cmob = x.number;
            return done(u, x, "Booking of " + plan[2]);
        }
        String n = r.p("serviceno");
        if (!n.matches(SERVICENO)) throw err("Invalid number: " + n);
        Txn x = debit(u, "bill", op, n, amount(r.p("Amount")));
        x.cust = r.p("custname");
        x.cmob = r.p("customer_mobile");
        return done(u, x, "Bill payment");
    }

    // ---- wallet, cards, insurance, loan, KYC, products ----

    /** PaytmWalletTopup?number&amount: action answer as recharge. */
    Object walletTopup(Req r) {
        User u = must(r);
        return done(u, debit(u, "bill", st.op("wallet", "PTM"), mobile(r.p("number"), "mobile number"), amount(r.p("amount"))), "Wallet top-up");
    }

    /** CreditcardPayment?cardnumber(16 digits)&Mobile&amount: action answer as recharge. */
    Object creditCardPayment(Req r) {
        User u = must(r);
        String card = r.p("cardnumber").replace(" ", "");
        if (!card.matches("\\d{16}")) throw err("Invalid card number");
        String mob = mobile(r.p("Mobile"), "mobile number");
        Txn x = debit(u, "bill", st.op("creditcard", "CCP"), card, amount(r.p("amount")));
        x.cmob = mob;
        return done(u, x, "Credit card payment");
    }

    String apply(User u, String what, String details) {
        st.rows("app").add(new String[] {u.id, DT.format(LocalDateTime.now()), what, details});
        return what + " submitted. Application ID: A" + (100 + st.rows("app").size());
    }

    Object creditCardApply(Req r) {
        User u = must(r);
        need(r.p("Name"), "name");
        mobile(r.p("Mobile"), "mobile number");
        return ok(apply(u, "Credit card application", r.q.toString()));
    }

    /** applyloan?username&pwd&Name&Mobile&Amount[&any other fields, kept as given]: action answer. */
    Object applyLoan(Req r) {
        User u = must(r);
        need(r.p("Name"), "name");
        mobile(r.p("Mobile"), "mobile number");
        amount(r.p("Amount"));
        return ok(apply(u, "Loan application", r.q.toString()));
    }

    Object coronaPlans(Req r) {
        List<Raw> l = new ArrayList<>();
        for (String[] p : st.rows("corona")) l.add(o("amount", p[0], "Premium", p[1]));
        return a(l);
    }

    /** CoronaInsurance?Name&Mobile&Email&SumInsurred(= the plan's sum insured)&DOB: pays that plan's premium. */
    Object coronaInsurance(Req r) {
        User u = must(r);
        double premium = 0;
        for (String[] p : st.rows("corona")) if (p[0].equals(r.p("SumInsurred"))) premium = Double.parseDouble(p[1]);
        if (premium == 0) throw err("Invalid plan");
        need(r.p("Name"), "name");
        Txn x = debit(u, "bill", st.op("corona", "COR"), mobile(r.p("Mobile"), "mobile number"), premium);
        x.cust = r.p("Name");
        apply(u, "Corona insurance policy", x.cust + " " + r.p("Email") + " DOB " + r.p("DOB") + " txn " + x.id);
        return done(u, x, "Corona insurance premium");
    }

    /** Multipart POST with file parts RcBook, RcBook2; status "0" = registered. */
    Object twoWheelerInsurance(Req r) {
        User u = must(r);
        need(r.p("Name"), "name");
        mobile(r.p("Mobile"), "mobile number");
        need(r.p("Address"), "address");
        if (r.files.getOrDefault("RcBook", 0) == 0 || r.files.getOrDefault("RcBook2", 0) == 0) throw err("Please attach both RC book images");
        return ok(apply(u, "Two wheeler insurance request", r.p("Name") + " " + r.p("Mobile") + " " + r.files) + " ("
                + (r.files.get("RcBook") + r.files.get("RcBook2")) + " bytes received)");
    }

    /** Multipart POST with file parts image, image_front, image_back; sets the caller's KYC to done. */
    Object kycUpload(Req r) {
        User u = must(r);
        need(r.p("PanNo"), "PAN number");
        need(r.p("Aadhar"), "Aadhaar number");
        int size = 0;
        for (String f : new String[] {"image", "image_front", "image_back"}) {
            if (r.files.getOrDefault(f, 0) == 0) throw err("Please upload all three documents");
            size += r.files.get(f);
        }
        u.kyc = "Yes";
        apply(u, "KYC upload", r.p("PanNo") + " " + r.p("Aadhar") + " " + r.files);
        return ok("KYC documents uploaded (3 files, " + size + " bytes). Your KYC is approved");
    }

    Object products(Req r) {
        List<Raw> l = new ArrayList<>();
        if (auth(r) != null)
            for (String[] p : st.rows("product"))
                l.add(o("Id", p[0], "ProductName", p[1], "description", p[2], "mrp", p[3], "retailer_price", p[4], "min_qty", p[5],
                        "shiping_charge", p[6], "image_url", p[7], "status", p[8]));
        return a(l);
    }

    /** ProductPurchase?productId&qty: pays qty x retailer price + shipping. */
    Object productPurchase(Req r) {
        User u = must(r);
        String[] p = row("product", 0, r.p("productId"));
        if (p == null) throw err("Invalid product");
        int qty;
        try {
            qty = Integer.parseInt(r.p("qty"));
        } catch (NumberFormatException e) {
            throw err("Invalid quantity");
        }
        if (qty < Integer.parseInt(p[5])) throw err("Minimum quantity is " + p[5]);
        double cost = qty * Double.parseDouble(p[4]) + Double.parseDouble(p[6]);
        return done(u, debit(u, "product", new String[] {"product", "PRD" + p[0], p[1], "0"}, "Qty " + qty, cost), "Order");
    }

    // ---- reports ----

    /** getSummary?date: from that day's wallet-1 ledger: opening, closing, funds in (purchase: every credit but commission),
     *  funds out (transfer: every other debit), recharges, bills, transfers and products (totalrecharge), commission;
     *  so closing = opening + purchase - transfer - totalrecharge + totalcommission. */
    Object summary(Req r) {
        User u = must(r);
        LocalDate d = day(r.p("date"));
        if (d == null) throw err("Please choose a date");
        double purchase = 0, transfer = 0, total = 0, comm = 0;
        for (Led e : st.ledger)
            if (e.user.equals(u.id) && e.wallet == 1 && e.t.toLocalDate().equals(d)) {
                boolean service = List.of("Recharge", "Bill Payment", "Money Transfer", "Product").contains(e.type);
                if (e.type.equals("Commission")) comm += e.cr;
                else purchase += e.cr;
                if (service) total += e.dr;
                else transfer += e.dr;
            }
        return o("status", "0", "date", D.format(d), "opening", m(st.balanceAt(u, 1, d.atStartOfDay())),
                "closing", m(st.balanceAt(u, 1, d.plusDays(1).atStartOfDay())), "purchase", m(purchase), "transfer", m(transfer),
                "totalrecharge", m(total), "totalcommission", m(comm));
    }

    /** getBalanceLedger: the last 10 ledger entries, list of {"id","date","type","remark","credit","debit","balance","wallet",
     *  "username","name"}; types: Recharge, Bill Payment, Money Transfer, Product, Commission, Fund Transfer, Fund Received. */
    Object balanceLedger(Req r) {
        return list(ledger(must(r), false, r, "", "", 10));
    }

    /** getlist?from&to: the caller's recharges, list of {"id","mcode","operator","mobile","amount","commission","status",
     *  "recDate","service","custname","customer_mobile","operator_id","username","agentname"}. */
    Object rechargeReport(Req r) {
        return list(txns(must(r), false, "recharge", r, "from", "to", Integer.MAX_VALUE));
    }

    /** getDownlineRecharge?from&to: the same rows for users whose parent is the caller. */
    Object downlineRecharge(Req r) {
        return list(txns(must(r), true, "recharge", r, "from", "to", Integer.MAX_VALUE));
    }

    /** getLedgerReport?from&to&transaction_type(All or a type)&wtype(1|2): ledger rows as getBalanceLedger. */
    Object ledgerReport(Req r) {
        return list(ledger(must(r), false, r, "from", "to", Integer.MAX_VALUE));
    }

    /** getDistributorLedger?fromdate&todate&wtype: the downline's ledger rows ("username", "name" tell whose). */
    Object distributorLedger(Req r) {
        return list(ledger(must(r), true, r, "fromdate", "todate", Integer.MAX_VALUE));
    }

    /** getDmrList[?from&to][&dmrtype]: the caller's transfers in the GetDmrList_downline row shape (+ "dmrtype"). */
    Object dmrReport(Req r) {
        List<Raw> l = txns(must(r), false, "dmr", r, "from", "to", Integer.MAX_VALUE);
        if (!r.p("dmrtype").isEmpty()) l.removeIf(x -> !x.s.contains("\"dmrtype\":\"" + r.p("dmrtype") + "\""));
        return list(l);
    }

    Object dmrDownline(Req r) {
        return list(txns(must(r), true, "dmr", r, "from", "to", Integer.MAX_VALUE));
    }

    Object dmtDetail(Req r) {
        User u = must(r);
        for (Txn x : st.txns)
            if (x.kind.equals("dmr") && x.uid.equalsIgnoreCase(r.p("UId")) && (x.user.equals(u.id) || st.downline(u, x.user)))
                return list(List.of(dmrJson(x)));
        throw err("Transfer not found");
    }

    /** getbilllist[?from&to]: the caller's bill payments (rows as getlist). */
    Object billReport(Req r) {
        return list(txns(must(r), false, "bill", r, "from", "to", Integer.MAX_VALUE));
    }

    Object billDownline(Req r) {
        return list(txns(must(r), true, "bill", r, "from", "to", Integer.MAX_VALUE));
    }

    /** mycommission: list of {"CompanyName","commission" (text such as "2.50%"),"TYPE" (service),"mcode"}. */
    Object myCommission(Req r) {
        must(r);
        List<Raw> l = new ArrayList<>();
        for (String[] x : st.rows("op")) l.add(o("CompanyName", x[2], "commission", x[3] + "%", "TYPE", x[0], "mcode", x[1]));
        return list(l);
    }

    // ---- money transfer senders, users, requests, complaints ----

    /** dmr2_/dmr3_getsenderinfo?sendermobile: {"status":"0","message","statuscode","data":{"remitter_id","name","mobile",
     *  "consumed_limit","remaining_limit","monthly_limit"}}; an unknown sender: status "1", statuscode "RNF". */
    Object sender(Req r, String type) {
        must(r);
        String mob = mobile(r.p("sendermobile"), "sender mobile number");
        String[] s = senderRow(type, 0, mob);
        if (s == null) return o("status", "1", "message", "Sender " + mob + " is not registered", "statuscode", "RNF");
        double used = used(type, mob);
        return o("status", "0", "message", "Sender found", "statuscode", "TXN", "data", o("remitter_id", s[2], "name", s[1], "mobile", mob,
                "consumed_limit", m(used), "remaining_limit", m(LIMIT - used), "monthly_limit", m(LIMIT)));
    }

    static final double LIMIT = 25000;

    /** The sender row {mobile, name, remitter_id[, service]} of the service whose field matches, or null. */
    String[] senderRow(String type, int field, String value) {
        for (String[] s : st.rows("sender"))
            if (s[field].equals(value) && (s.length < 4 || s[3].isEmpty() || s[3].equals(type))) return s;
        return null;
    }

    /** What the sender has sent this month through the service. */
    double used(String type, String mob) {
        double used = 0;
        for (Txn x : st.txns)
            if (x.kind.equals("dmr") && x.service.equals(type) && x.sender.equals(mob) && x.status.equals("Success")
                    && x.t.getMonth() == LocalDate.now().getMonth() && x.t.getYear() == LocalDate.now().getYear()) used += x.amount;
        return used;
    }

    /** _sender_registration?sendermobile&Name&lastname: keeps an OTP for the mobile and logs it as the SMS it stands for. */
    Object registerSender(Req r, String type) {
        must(r);
        String mob = mobile(r.p("sendermobile"), "sender mobile number");
        if (senderRow(type, 0, mob) != null) throw err("Sender " + mob + " is already registered");
        String otp = String.format("%06d", new java.util.Random().nextInt(1000000));
        st.rows("otp").removeIf(x -> x[0].equals(type) && x[1].equals(mob));
        st.rows("otp").add(new String[] {type, mob, need(r.p("Name"), "first name") + " " + need(r.p("lastname"), "last name"), otp});
        System.err.println("SMS to " + mob + ": " + otp + " is your OTP for money transfer sender registration");
        return ok("OTP sent to " + mob);
    }

    /** _sender_otpvalidation?sendermobile&otp: the right OTP registers the sender (a new remitter id). */
    Object senderOtp(Req r, String type) {
        must(r);
        String mob = r.p("sendermobile");
        for (String[] x : st.rows("otp"))
            if (x[0].equals(type) && x[1].equals(mob)) {
                if (!x[3].equals(r.p("otp"))) throw err("Invalid OTP");
                st.rows("otp").remove(x);
                st.rows("sender").add(new String[] {mob, x[2], "R" + (1001 + st.rows("sender").size()), type});
                return ok("Sender " + x[2] + " registered");
            }
        throw err("No registration pending for " + mob);
    }

    /** getbankifsc: list of {"bank_id","bank_name","ifsc"}. */
    Object banks(Req r) {
        List<Raw> l = new ArrayList<>();
        for (String[] b : st.rows("bank")) l.add(o("bank_id", b[0], "bank_name", b[1], "ifsc", b[2]));
        return list(l);
    }

    String bankName(String ifsc) {
        for (String[] b : st.rows("bank"))
            if (ifsc.length() >= 4 && b[2].startsWith(ifsc.substring(0, 4))) return b[1];
        return "";
    }

    static String ifsc(String s) {
        if (!s.toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) throw err("Invalid IFSC: " + s);
        return s.toUpperCase();
    }

    static String account(String s) {
        if (!need(s, "account number").matches("\\d{9,18}")) throw err("Invalid account number: " + s);
        return s;
    }

    String[] remitter(Req r, String type) {
        String[] s = senderRow(type, 2, r.p("remitter_id"));
        if (s == null) throw err("Invalid remitter id");
        return s;
    }

    /** _getbenelist?sendermobile: the sender's beneficiaries, list of {"bene_id","name","mobile","bank","ifsc","account"}. */
    Object beneList(Req r, String type) {
        must(r);
        List<Raw> l = new ArrayList<>();
        for (String[] b : st.rows("bene"))
            if (b[1].equals(type) && b[2].equals(r.p("sendermobile")))
                l.add(o("bene_id", b[0], "name", b[3], "mobile", b[4], "bank", bankName(b[5]), "ifsc", b[5], "account", b[6]));
        return list(l);
    }

    /** _account_validation?remitter_id&bank_id&benificiary_account_no&benificiary_ifsc: the holder's name in "data". */
    Object accountCheck(Req r, String type) {
        must(r);
        remitter(r, type);
        String[] bank = row("bank", 0, r.p("bank_id"));
        if (bank == null) throw err("Please select the bank");
        String acc = account(r.p("benificiary_account_no")), code = ifsc(r.p("benificiary_ifsc"));
        if (!code.startsWith(bank[2].substring(0, 4))) throw err("IFSC " + code + " is not of " + bank[1]);
        String name = person(acc + code);
        return o("status", "0", "message", "Account verified: " + name, "statuscode", "TXN", "data", o("benename", name, "account", acc, "ifsc", code));
    }

    /** _addbene?remitter_id&benificiary_name&benificiary_mobile&benificiary_ifsc&benificiary_account_no: action answer. */
    Object addBene(Req r, String type) {
        must(r);
        String[] s = remitter(r, type);
        String name = need(r.p("benificiary_name"), "beneficiary name"), mob = mobile(r.p("benificiary_mobile"), "beneficiary mobile number");
        String code = ifsc(r.p("benificiary_ifsc")), acc = account(r.p("benificiary_account_no"));
        int next = 1;
        for (String[] b : st.rows("bene")) {
            if (b[1].equals(type) && b[2].equals(s[0]) && b[6].equals(acc)) throw err("Account " + acc + " is already a beneficiary");
            next = Math.max(next, Integer.parseInt(b[0].substring(1)) + 1);
        }
        st.rows("bene").add(new String[] {"B" + next, type, s[0], name, mob, code, acc});
        return ok("Beneficiary " + name + " added");
    }

    /** _deletebene?sendermobile&bene_id: action answer. */
    Object deleteBene(Req r, String type) {
        must(r);
        String[] b = bene(type, r.p("sendermobile"), r.p("bene_id"));
        st.rows("bene").remove(b);
        return ok("Beneficiary " + b[3] + " deleted");
    }

    String[] bene(String type, String sender, String id) {
        for (String[] b : st.rows("bene"))
            if (b[0].equals(id) && b[1].equals(type) && b[2].equals(sender)) return b;
        throw err("Beneficiary not found");
    }

    /** _transfer?remittermobile&remitter_id&bene_id&amount&mode(IMPS|NEFT)&txnpwd(= the user's password): checks the password,
     *  the sender's remaining limit and the balance, debits it and records the transfer; the new limits come back. */
    Object transfer(Req r, String type) {
        User u = must(r);
        if (!u.pass.equals(r.p("txnpwd"))) throw err("Invalid transaction password");
        String[] s = remitter(r, type);
        if (!s[0].equals(r.p("remittermobile"))) throw err("Invalid remitter id");
        String[] b = bene(type, s[0], r.p("bene_id"));
        String mode = r.p("mode").toUpperCase();
        if (!mode.equals("IMPS") && !mode.equals("NEFT")) throw err("Invalid mode: " + r.p("mode"));
        double amount = amount(r.p("amount")), used = used(type, s[0]);
        if (amount > LIMIT - used) throw err("Amount exceeds the sender's remaining limit of Rs " + m(LIMIT - used));
        Txn x = debit(u, "dmr", new String[] {type, type.toUpperCase(), "Money Transfer", "0"}, b[6], amount);
        x.sender = s[0]; x.ifsc = b[5]; x.bene = b[3]; x.mode = mode;
        return o("status", "0", "message", "Rs " + m(amount) + " sent to " + b[3] + " (" + b[6] + ") by " + mode + ". Txn ID: " + x.id,
                "statuscode", "TXN", "txnid", "" + x.id, "UId", x.uid, "balance", m(u.bal[1]),
                "consumed_limit", m(used + amount), "remaining_limit", m(LIMIT - used - amount));
    }

    /** getUserlist: users whose parent is the caller, list of {"id","name","mobile","usertype","balance","balance2","email",
     *  "state","city","kyc","parent"}. */
    Object userList(Req r) {
        User me = must(r);
        List<Raw> l = new ArrayList<>();
        for (User u : st.users.values())
            if (me.id.equals(u.parent)) {
                String[] s = row("state", 0, u.state), c = row("city", 0, u.city);
                l.add(o("id", u.id, "name", u.name, "mobile", u.id, "usertype", u.type, "balance", m(u.bal[1]), "balance2", m(u.bal[2]),
                        "email", u.email, "state", s == null ? "" : s[1], "city", c == null ? "" : c[2], "kyc", u.kyc, "parent", u.parent));
            }
        return list(l);
    }

    /** add_retailer/getstate: list of {"state_id","state_name"}. */
    Object statesList(Req r) {
        List<Raw> l = new ArrayList<>();
        for (String[] s : st.rows("state")) l.add(o("state_id", s[0], "state_name", s[1]));
        return list(l);
    }

    /** add_retailer/getcity?state_id: list of {"city_id","city_name"}. */
    Object cities(Req r) {
        if (row("state", 0, r.p("state_id")) == null) throw err("Invalid state");
        List<Raw> l = new ArrayList<>();
        for (String[] c : st.rows("city"))
            if (c[1].equals(r.p("state_id"))) l.add(o("city_id", c[0], "city_name", c[2]));
        return list(l);
    }

    /** add_retailer?name&mobile&email&state_id&city_id&bdate&usertype: action answer; the new user (parent = caller,
     *  a type below the caller's) logs in with id = mobile and the password given in the message ("Pw" + last 4 digits). */
    Object addRetailer(Req r) {
        User me = must(r);
        String mob = mobile(r.p("mobile"), "mobile number"), type = r.p("usertype");
        if (st.users.containsKey(mob)) throw err("Mobile number " + mob + " is already registered");
        Integer rank = RANK.get(type);
        if (rank == null || rank <= RANK.get(me.type)) throw err("You cannot create a user of type " + type);
        String[] city = row("city", 0, r.p("city_id"));
        if (city == null || !city[1].equals(r.p("state_id"))) throw err("Please select state and city");
        User u = new User();
        u.id = mob; u.pass = "Pw" + mob.substring(6); u.name = need(r.p("name"), "name"); u.type = type; u.parent = me.id; u.kyc = "No";
        u.email = r.p("email"); u.state = r.p("state_id"); u.city = r.p("city_id"); u.bdate = r.p("bdate");
        st.users.put(mob, u);
        return ok(type + " " + u.name + " created. Login id: " + mob + ", password: " + u.pass);
    }

    /** payment_request2?payment_type&amount&txnId&Remark&type(wallet 1|2): action answer; the request stays Pending. */
    Object paymentRequest(Req r) {
        User u = must(r);
        String w = r.p("type").isEmpty() ? "1" : r.p("type");
        if (!w.equals("1") && !w.equals("2")) throw err("Invalid wallet type");
        String[] q = {u.id, DT.format(LocalDateTime.now()), need(r.p("payment_type"), "payment type"), m(amount(r.p("amount"))),
                need(r.p("txnId"), "reference number"), r.p("Remark"), w, "Pending"};
        st.rows("fundreq").add(q);
        return ok("Payment request of Rs " + q[3] + " sent. Request ID: " + st.rows("fundreq").size());
    }

    /** payment_request_list: list of {"id","date","payment_type","amount","txnId","remark","wallet","status"}, newest first. */
    Object paymentRequestList(Req r) {
        User u = must(r);
        List<Raw> l = new ArrayList<>();
        List<String[]> all = st.rows("fundreq");
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] q = all.get(i);
            if (q[0].equals(u.id))
                l.add(o("id", "" + (i + 1), "date", q[1], "payment_type", q[2], "amount", m(Double.parseDouble(q[3])), "txnId", q[4],
                        "remark", q[5], "wallet", q[6], "status", q[7]));
        }
        return list(l);
    }

    /** complain?recharge_id&remark: action answer; only on the caller's own recharge / bill ids, once each. */
    Object complain(Req r) {
        User u = must(r);
        String id = r.p("recharge_id");
        Txn t = null;
        for (Txn x : st.txns)
            if (("" + x.id).equals(id) && x.user.equals(u.id) && !x.kind.equals("dmr")) t = x;
        if (t == null) throw err("Recharge id " + id + " is not one of your transactions");
        if (row("complaint", 2, id) != null) throw err("A complaint on recharge id " + id + " is already registered");
        st.rows("complaint").add(new String[] {u.id, DT.format(LocalDateTime.now()), id, need(r.p("remark"), "remark"), "Open"});
        return ok("Complaint registered on recharge id " + id + ". Complaint ID: C" + st.rows("complaint").size());
    }

    /** complain/getcomplainList: list of {"id","recharge_id","remark","status","date","operator","mobile","amount"}. */
    Object complaintList(Req r) {
        User u = must(r);
        List<Raw> l = new ArrayList<>();
        List<String[]> all = st.rows("complaint");
        for (int i = all.size() - 1; i >= 0; i--) {
            String[] c = all.get(i);
            if (!c[0].equals(u.id)) continue;
            for (Txn x : st.txns)
                if (("" + x.id).equals(c[2]))
                    l.add(o("id", "C" + (i + 1), "recharge_id", c[2], "remark", c[3], "status", c[4], "date", c[1], "operator", x.op,
                            "mobile", x.number, "amount", m(x.amount)));
        }
        return list(l);
    }
}

package workshop.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The workshop parts issue on the DMS (the app's legacy func= calls of WorkShopAsynctask): the
 * stores of a location, a job card's requisition (one per job card, "RQ" + its number, holding its
 * parts that were not removed), the stock of its parts in the store's bins and their alternates,
 * the issue types, and the issue itself: InsertIssueDetailsW checks each row's quantity against
 * what is still to issue and the bin's stock, and records the issue "IS<dealer>-000001" in
 * State.workshop. Masters are data.json's "workshop".
 */
final class WorkshopRoutes {

    private WorkshopRoutes() {
    }

    /** data.json "workshop". */
    static final class Masters {
        List<Store> stores = new ArrayList<>();
        List<Bin> bins = new ArrayList<>();
        List<Alternate> alternates = new ArrayList<>();
        List<EstimateRoutes.Code> issueTypes = new ArrayList<>();
    }

    static final class Store {
        String dealer = "", location = "", code = "", name = "";
    }

    /** Stock of a part in a bin of a store (floatStock: held for open job cards). */
    static final class Bin {
        String store = "", partNo = "", bin = "";
        int stock, floatStock;
    }

    static final class Alternate {
        String partNo = "", alternate = "", description = "";
    }

    /** One issued row. */
    static final class Issued {
        String reqNo = "", partNo = "", bin = "", issueType = "";
        int qty;
    }

    /** One recorded issue. */
    static final class Issue {
        String number = "", jobCardNo = "", store = "", user = "";
        List<Issued> rows = new ArrayList<>();
    }

    /** The issues recorded, by number, in order. */
    static final class Records {
        final Map<String, Issue> issues = new LinkedHashMap<>();
    }

    static void register(Router router) {
        router.on(StubServer.DMS, "GetWStoreDetails", WorkshopRoutes::stores);
        router.on(StubServer.DMS, "GetReqHdrW", WorkshopRoutes::requisitions);
        router.on(StubServer.DMS, "GetReqDetailsW", WorkshopRoutes::requisitionParts);
        router.on(StubServer.DMS, "GetAltPartW", WorkshopRoutes::alternates);
        router.on(StubServer.DMS, "GetBillableType", WorkshopRoutes::issueTypes);
        router.on(StubServer.DMS, "ValidtateBillTypeW", WorkshopRoutes::validateIssueType);
        router.on(StubServer.DMS, "InsertIssueDetailsW", WorkshopRoutes::insert);
        router.on(StubServer.DMS, "GetWhissDetailsW", WorkshopRoutes::issueDetails);
    }

    static String reqNo(Data.JobCard card) {
        return "RQ" + card.jobCardNo.substring(2);
    }

    static Data.JobCard cardOfReq(State state, String reqNo) {
        synchronized (state.jobCards) {
            for (Data.JobCard c : state.jobCards.values()) {
                if (reqNo(c).equals(reqNo)) return c;
            }
        }
        return null;
    }

    static List<Data.Line> parts(Data.JobCard card) {
        List<Data.Line> parts = new ArrayList<>();
        for (Data.Line l : card.lines) {
            if (l.type.equals("P") && !l.status.equals("R")) parts.add(l);
        }
        return parts;
    }

    /** What was issued so far of a requisition's part (and from one bin when bin is not null). */
    static int issued(State state, String reqNo, String partNo, String store, String bin) {
        int qty = 0;
        synchronized (state.workshop) {
            for (Issue issue : state.workshop.issues.values()) {
                for (Issued r : issue.rows) {
                    if (reqNo != null && r.reqNo.equals(reqNo) && r.partNo.equals(partNo)) qty += r.qty;
                    if (reqNo == null && issue.store.equals(store) && r.partNo.equals(partNo) && r.bin.equals(bin)) qty += r.qty;
                }
            }
        }
        return qty;
    }

    /** The bins holding the part in the store, stock less what was issued from them. */
    static List<Bin> bins(State state, String store, String partNo) {
        List<Bin> bins = new ArrayList<>();
        for (Bin b : state.data.workshop.bins) {
            if (b.store.equals(store) && b.partNo.equals(partNo)) {
                Bin now = new Bin();
                now.store = b.store;
                now.partNo = b.partNo;
                now.bin = b.bin;
                now.stock = b.stock - issued(state, null, partNo, store, b.bin);
                now.floatStock = b.floatStock;
                bins.add(now);
            }
        }
        return bins;
    }

    static String description(State state, String partNo, String fallback) {
        for (EstimateRoutes.Part p : state.data.estimate.parts) {
            if (p.partNo.equals(partNo)) return p.description;
        }
        return fallback;
    }

    static String customerName(State state, String regNo) {
        for (Data.Vehicle v : state.data.vehicles) {
            if (!v.regNo.equalsIgnoreCase(regNo)) continue;
            for (Data.Customer c : state.data.customers) {
                if (c.id.equals(v.customer)) return c.name;
            }
        }
        return "";
    }

    /** GetWStoreDetails (UserID, parent_grp, dealer_map_cd, loc_cd, comp_fa) → STRDTL [{code: name}]. */
    static Object stores(Request request, State state) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Store s : state.data.workshop.stores) {
            if (s.dealer.equals(request.param("dealer_map_cd")) && s.location.equals(request.param("loc_cd"))) {
                rows.add(Map.of(s.code, s.name));
            }
        }
        if (rows.isEmpty()) return Reply.dms(false, "No store found for the location");
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("STRDTL", rows);
        return answer;
    }

    /** GetReqHdrW (…, jcnum) → REQHDR [{REGNO1, JCNO, CNAME, REQNO, REQDATE}]: the job card's requisition. */
    static Object requisitions(Request request, State state) {
        Data.JobCard card = state.jobCards.get(request.param("jcnum"));
        if (card == null || !card.dealer.equals(request.param("dealer_map_cd"))) return Reply.dms(false, "Job card not found");
        if (parts(card).isEmpty()) return Reply.dms(false, "No requisition for job card " + card.jobCardNo);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("REGNO1", card.regNo);
        row.put("JCNO", card.jobCardNo);
        row.put("CNAME", customerName(state, card.regNo));
        row.put("REQNO", reqNo(card));
        row.put("REQDATE", card.opened);
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("REQHDR", List.of(row));
        return answer;
    }

    /** GetReqDetailsW (…, req_no, store_cd) → REQDTL: each part, issued so far, to issue, its first bin in the store. */
    static Object requisitionParts(Request request, State state) {
        String reqNo = request.param("req_no");
        Data.JobCard card = cardOfReq(state, reqNo);
        if (card == null) return Reply.dms(false, "Requisition " + reqNo + " not found");
        String store = request.param("store_cd");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Data.Line l : parts(card)) {
            int issued = issued(state, reqNo, l.code, null, null);
            List<Bin> bins = bins(state, store, l.code);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("REQNO", reqNo);
            row.put("PN", l.code);
            row.put("PD", l.description);
            row.put("REQQTY", String.valueOf((int) l.qty));
            row.put("ISSUEDQTY", String.valueOf(issued));
            row.put("BINLOC", bins.isEmpty() ? "NO BIN" : bins.get(0).bin);
            row.put("CSTCK", String.valueOf(bins.isEmpty() ? 0 : bins.get(0).stock));
            row.put("FSTCK", String.valueOf(bins.isEmpty() ? 0 : bins.get(0).floatStock));
            row.put("ISSTYP", "");
            row.put("ISSUEQTY", String.valueOf(Math.max(0, (int) l.qty - issued)));
            rows.add(row);
        }
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("REQDTL", rows);
        return answer;
    }

    /** GetAltPartW (…, dealer_map_cd, loc_cd, part_no) → GAPRT: its alternates in the location's stores' bins. */
    static Object alternates(Request request, State state) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Alternate a : state.data.workshop.alternates) {
            if (!a.partNo.equals(request.param("part_no"))) continue;
            for (Store s : state.data.workshop.stores) {
                if (!s.dealer.equals(request.param("dealer_map_cd")) || !s.location.equals(request.param("loc_cd"))) continue;
                for (Bin b : bins(state, s.code, a.alternate)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("PN", a.alternate);
                    row.put("PD", description(state, a.alternate, a.description));
                    row.put("BINLOC", b.bin);
                    row.put("STCK", String.valueOf(b.stock));
                    row.put("FSTCK", String.valueOf(b.floatStock));
                    rows.add(row);
                }
            }
        }
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("GAPRT", rows);
        return answer;
    }

    /** GetBillableType → GBTYPE [{code: name}], the issue (bill) types. */
    static Object issueTypes(Request request, State state) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (EstimateRoutes.Code c : state.data.workshop.issueTypes) rows.add(Map.of(c.code, c.name));
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("GBTYPE", rows);
        return answer;
    }

    static boolean issueType(State state, String code) {
        for (EstimateRoutes.Code c : state.data.workshop.issueTypes) {
            if (c.code.equals(code)) return true;
        }
        return false;
    }

    /** ValidtateBillTypeW (…, jcnum, partno "PN ~ desc", bill_type_cd): a known type on a job card held. */
    static Object validateIssueType(Request request, State state) {
        if (!issueType(state, request.param("bill_type_cd"))) return Reply.dms(false, "Invalid issue type " + request.param("bill_type_cd"));
        if (state.jobCards.get(request.param("jcnum")) == null) return Reply.dms(false, "Job card not found");
        return Reply.dms(true, "");
    }

    /**
     * InsertIssueDetailsW (UserID, parent_group, dealer_map_cd, loc_cd, comp_fa, jc_num, store_Cd,
     * req_ins_str_refcur): rows "REQNO$,PN$,$,REQQTY$,ISSUEDQTY$,BIN$,CSTCK$,FSTCK$,ISSUE_TYPE$,QTY$,$;".
     * Rows with quantity 0 are left out; each other row needs a requisition of the job card with the
     * part, a known issue type, at most what is still to issue and at most the bin's stock.
     */
    static Object insert(Request request, State state) {
        Data.JobCard card = state.jobCards.get(request.param("jc_num"));
        if (card == null) return Reply.dms(false, "Job card not found");
        if (!card.status.equalsIgnoreCase("Open")) return Reply.dms(false, "Job card " + card.jobCardNo + " is " + card.status);
        String store = request.param("store_Cd");
        Issue issue = new Issue();
        issue.jobCardNo = card.jobCardNo;
        issue.store = store;
        issue.user = request.param("UserID");
        for (String record : request.param("req_ins_str_refcur").split("\\$;")) {
            if (record.trim().isEmpty()) continue;
            String[] f = record.split("\\$,", -1);
            int qty;
            try {
                qty = Integer.parseInt(f[9].trim());
            } catch (RuntimeException e) {
                return Reply.dms(false, "Invalid issue row " + record);
            }
            if (qty == 0) continue;
            String reqNo = f[0].trim(), partNo = f[1].trim();
            Data.Line line = null;
            if (reqNo.equals(reqNo(card))) {
                for (Data.Line l : parts(card)) if (l.code.equals(partNo)) line = l;
            }
            if (line == null) return Reply.dms(false, "Part " + partNo + " is not on requisition " + reqNo);
            if (!issueType(state, f[8].trim())) return Reply.dms(false, "Select the issue type of part " + partNo);
            int open = (int) line.qty - issued(state, reqNo, partNo, null, null);
            for (Issued r : issue.rows) if (r.reqNo.equals(reqNo) && r.partNo.equals(partNo)) open -= r.qty;
            if (qty < 0 || qty > open) return Reply.dms(false, "Issue quantity of part " + partNo + " must be 1 to " + open);
            String bin = f[5].trim().equals("NO$$BIN") ? "NO BIN" : f[5].trim();
            int stock = 0;
            for (Bin b : bins(state, store, partNo)) if (b.bin.equals(bin)) stock = b.stock;
            for (Issued r : issue.rows) if (r.partNo.equals(partNo) && r.bin.equals(bin)) stock -= r.qty;
            if (qty > stock) return Reply.dms(false, "Only " + stock + " of part " + partNo + " in bin " + bin);
            Issued row = new Issued();
            row.reqNo = reqNo;
            row.partNo = partNo;
            row.bin = bin;
            row.issueType = f[8].trim();
            row.qty = qty;
            issue.rows.add(row);
        }
        if (issue.rows.isEmpty()) return Reply.dms(false, "Enter the quantity to issue");
        synchronized (state.workshop) {
            int n = 0;
            for (Issue i : state.workshop.issues.values()) if (i.number.startsWith("IS" + card.dealer + "-")) n++;
            issue.number = String.format("IS%s-%06d", card.dealer, n + 1);
            state.workshop.issues.put(issue.number, issue);
        }
        Map<String, Object> answer = Reply.dms(true, "Parts issued against job card " + card.jobCardNo + ", issue number " + issue.number);
        answer.put("ISSUENOW", issue.number);
        return answer;
    }

    /**
     * GetWhissDetailsW (…, issno): an issue recorded, in the three shapes its readers take: K
     * [{REGNUM, JCNO}], IHR (requisition header) and IDR (the issued rows).
     */
    static Object issueDetails(Request request, State state) {
        Issue issue;
        synchronized (state.workshop) {
            issue = state.workshop.issues.get(request.param("issno"));
        }
        if (issue == null) return Reply.dms(false, "Issue " + request.param("issno") + " not found");
        Data.JobCard card = state.jobCards.get(issue.jobCardNo);
        List<Map<String, String>> headers = new ArrayList<>(), rows = new ArrayList<>();
        Map<String, String> header = new LinkedHashMap<>();
        header.put("RN", card.regNo);
        header.put("JCN", card.jobCardNo);
        header.put("CN", customerName(state, card.regNo));
        header.put("RQN", reqNo(card));
        header.put("RQD", card.opened);
        headers.add(header);
        for (Issued r : issue.rows) {
            Data.Line line = null;
            for (Data.Line l : parts(card)) if (l.code.equals(r.partNo)) line = l;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("REQN", r.reqNo);
            row.put("PN", r.partNo);
            row.put("PD", line == null ? "" : line.description);
            row.put("REQT", line == null ? "0" : String.valueOf((int) line.qty));
            row.put("ISSDQ", String.valueOf(issued(state, r.reqNo, r.partNo, null, null)));
            row.put("BINL", r.bin);
            row.put("ISSTD", r.issueType);
            row.put("ISSQ", String.valueOf(r.qty));
            rows.add(row);
        }
        Map<String, Object> answer = Reply.dms(true, "");
        answer.put("K", List.of(Map.of("REGNUM", card.regNo, "JCNO", card.jobCardNo)));
        answer.put("IHR", headers);
        answer.put("IDR", rows);
        return answer;
    }
}

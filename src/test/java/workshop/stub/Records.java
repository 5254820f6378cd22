package workshop.stub;

/** What the server replacement recorded, for the tests' checks. */
public final class Records {

    private Records() {
    }

    /** Whether the user's device registration is active; null when the device never registered. */
    public static Boolean deviceActive(String userId) {
        State.Device device = StubServer.state().devices.get(userId.toUpperCase());
        return device == null ? null : device.active;
    }

    /** The text messages sent with a self-service link to this number, in order. */
    public static java.util.List<String> messagesTo(String number) {
        java.util.List<String> messages = new java.util.ArrayList<>();
        for (LinkRoutes.SentLink link : StubServer.state().sentLinks) {
            if (link.number.equals(number)) messages.add(link.message);
        }
        return messages;
    }

    /** The read status the user gave a news item ("READ"); null when never marked. */
    public static String newsRead(String userId, String newsId) {
        return StubServer.state().newsRead.get(userId.toUpperCase() + " " + newsId);
    }

    /** The last scan job's submitted text and how it came: "HR26DK4521 as read" or "HR26DK4521 typed"; "" before a submit. */
    public static String lastScanSubmission() {
        ScanRoutes.Job last = null;
        for (ScanRoutes.Job job : StubServer.state().scanJobs.values()) {
            if (last == null || job.id.compareTo(last.id) > 0) last = job;
        }
        return last == null || last.accepted.isEmpty() ? "" : last.accepted + (last.changed ? " typed" : " as read");
    }

    /** A PDI job card as the server holds it: "FIELD=value" of PDIInfo, "check TYPE CODE=status",
     *  "defect n,DEFECT_CD,PART,MAKE,BATCH,REMARKS,ACTION", "media TYPE FileName", "counts media/defect";
     *  empty for no such card. */
    public static java.util.List<String> pdiJobCard(String number) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        PdiRoutes.JobCard jc = StubServer.state().pdi.jobCards.get(number);
        if (jc == null) return lines;
        synchronized (jc) {
            jc.fields.forEach((k, v) -> lines.add(k + "=" + v));
            jc.checks.forEach((k, v) -> lines.add("check " + k + "=" + v));
            for (String[] d : jc.defects) lines.add("defect " + String.join(",", d));
            for (PdiRoutes.Media m : jc.media.values()) lines.add("media " + m.type + " " + m.fileName);
            lines.add("counts " + jc.mediaCount + "/" + jc.defectMediaCount);
        }
        return lines;
    }

    /** A customer as the server holds it: "name / email / mobile"; null for no such customer. */
    public static String customer(String id) {
        for (Data.Customer c : StubServer.state().data.customers) {
            if (c.id.equals(id)) return c.name + " / " + c.email + " / " + c.mobile;
        }
        return null;
    }

    /** The connected-car service requests the server stored, in order: the fields sent, plus "number". */
    public static java.util.List<java.util.Map<String, String>> connectRequests() {
        java.util.List<java.util.Map<String, String>> list = new java.util.ArrayList<>();
        for (ConnectRoutes.ConnectRequest r : StubServer.state().connectRequests) {
            java.util.Map<String, String> fields = new java.util.LinkedHashMap<>(r.fields);
            fields.put("number", r.number);
            list.add(fields);
        }
        return list;
    }

    /** The estimates the server stored, in order: "number regNo srvType/saleType parts labour tax total". */
    public static java.util.List<String> estimates() {
        java.util.List<String> list = new java.util.ArrayList<>();
        synchronized (StubServer.state().estimates) {
            for (EstimateRoutes.Estimate e : StubServer.state().estimates.values()) {
                list.add(e.number + " " + e.regNo + " " + e.serviceType + "/" + e.saleType + " " + e.partTotal + " "
                        + e.labourTotal + " " + e.taxTotal + " " + e.estimateTotal);
            }
        }
        return list;
    }

    /** The job cards whose audio was mailed (getEmailSuccessRequest), in order. */
    public static java.util.List<String> audioMails() {
        return new java.util.ArrayList<>(StubServer.state().audioMails);
    }
}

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

    /** The car user the server holds for this vehicle; null for no such vehicle. */
    public static String carUser(String regNo) {
        Data.Vehicle v = VehicleRoutes.vehicleByRegNo(StubServer.state(), regNo);
        return v == null ? null : v.carUser;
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

    /** A held job card after approval: "approval <status>", each line "P code qty rate status[ added]",
     *  "field <name>=<value>" for the given field names, "file <slot>" per stored file; empty for no such card. */
    public static java.util.List<String> approvalOf(String number, String... fieldNames) {
        java.util.List<String> out = new java.util.ArrayList<>();
        Data.JobCard c = StubServer.state().jobCards.get(number);
        if (c == null) return out;
        synchronized (c) {
            out.add("approval " + c.approvalStatus);
            for (Data.Line l : c.lines) {
                out.add(l.type + " " + l.code + " " + l.qty + " " + l.rate + " " + l.status + (l.additional ? " added" : ""));
            }
            for (String f : fieldNames) out.add("field " + f + "=" + c.fields.getOrDefault(f, ""));
            c.files.keySet().forEach(k -> out.add("file " + k));
        }
        return out;
    }

    /** The file the approval stored for a job card's media slot ("OCAS-2"), as the server serves it back. */
    public static byte[] approvalFile(String number, String slot) {
        String path = StubServer.state().jobCards.get(number).files.getOrDefault(slot, "");
        return StubServer.state().approvals.files.get(path.substring(path.indexOf("?file=") + 6));
    }

    /** The bills the server generated, in order: "number jobCardNo billType total (card status)". */
    public static java.util.List<String> bills() {
        java.util.List<String> list = new java.util.ArrayList<>();
        synchronized (StubServer.state().bills) {
            for (BillingRoutes.Bill b : StubServer.state().bills.values()) {
                list.add(b.number + " " + b.jobCardNo + " " + b.type + " " + EstimateRoutes.money(b.total) + " ("
                        + StubServer.state().jobCards.get(b.jobCardNo).status + ")");
            }
        }
        return list;
    }

    /** The job cards whose audio was mailed (getEmailSuccessRequest), in order. */
    public static java.util.List<String> audioMails() {
        return new java.util.ArrayList<>(StubServer.state().audioMails);
    }
    /** The parts issued against a job card: "ISSUE-NO REQ-NO PART qty BIN TYPE", in order. */
    public static java.util.List<String> partsIssued(String jobCardNo) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        synchronized (StubServer.state().workshop) {
            for (WorkshopRoutes.Issue issue : StubServer.state().workshop.issues.values()) {
                if (!issue.jobCardNo.equals(jobCardNo)) continue;
                for (WorkshopRoutes.Issued r : issue.rows) {
                    lines.add(issue.number + " " + r.reqNo + " " + r.partNo + " " + r.qty + " " + r.bin + " " + r.issueType);
                }
            }
        }
        return lines;
    }

    /** A job card's status and the close values the server keeps for it ("status" first, then "key=value"). */
    public static java.util.List<String> jobCardClose(String jobCardNo) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        Data.JobCard card = StubServer.state().jobCards.get(jobCardNo);
        if (card == null) return lines;
        synchronized (card) {
            lines.add(card.status);
            for (String key : CloseRoutes.SAVED) {
                if (card.fields.containsKey(key)) lines.add(key + "=" + card.fields.get(key));
            }
        }
        return lines;
    }

    /** A job card as the server holds it: "number regNo status approval", then "P|L code qty x rate", "field=value" and "file slot"; empty for none. */
    public static java.util.List<String> jobCard(String number) {
        java.util.List<String> lines = new java.util.ArrayList<>();
        Data.JobCard c = StubServer.state().jobCards.get(number);
        if (c == null) return lines;
        synchronized (c) {
            lines.add(c.jobCardNo + " " + c.regNo + " " + c.status + " " + c.approvalStatus);
            for (Data.Line l : c.lines) lines.add(l.type + " " + l.code + " " + l.qty + " x " + l.rate);
            c.fields.forEach((k, v) -> lines.add(k + "=" + v));
            c.files.keySet().forEach(slot -> lines.add("file " + slot));
        }
        return lines;
    }

    /** The recall files the server holds for the VIN, by slot in upload order ("RecallBefore_Front Left" → bytes). */
    public static java.util.Map<String, byte[]> recallFiles(String vin) throws java.io.IOException {
        java.util.Map<String, byte[]> files = new java.util.LinkedHashMap<>();
        java.util.Map<String, java.nio.file.Path> held = StubServer.state().recall.recallFiles.get(vin);
        if (held == null) return files;
        synchronized (held) {
            for (java.util.Map.Entry<String, java.nio.file.Path> e : held.entrySet()) {
                files.put(e.getKey(), java.nio.file.Files.readAllBytes(e.getValue()));
            }
        }
        return files;
    }
}

/*
 * Makes the small news files the server replacement serves (stubs/server/files/news/): placeholder
 * PNG pictures and thumbnails, and one one-page PDF. Run once from the repository root; the files
 * it writes are kept in the repository, so there is no need to run it again unless they change:
 *   java -Djava.awt.headless=true stubs/server/MakeNewsFiles.java
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public class MakeNewsFiles {
    static final Path DIR = Paths.get("stubs/server/files/news");

    public static void main(String[] args) throws Exception {
        Files.createDirectories(DIR);
        picture("service-camp", 0x1F4E9A, "Free Service Camp", "Check-up for every car");
        picture("monsoon-offer", 0x2E7D32, "Monsoon Offer", "10% off on wipers and tyres");
        picture("coastal-update", 0x00838F, "Workshop Timings", "Open on Sundays");
        picture("old-update", 0x6D4C41, "Winter Check", "Battery and heater check");
        picture("flash-festive", 0xC62828, "Festive Service Days", "Special offers this week");
        thumbnail("circular-ew", 0x455A64, "PDF");
        pdf("circular-ew", "Service Circular: Extended Warranty",
                "Extended warranty can now be sold up to 90 days after the sale date.");
    }

    /** A 640x360 picture and its 160x90 thumbnail (name-thumb.png). */
    static void picture(String name, int rgb, String title, String line) throws Exception {
        BufferedImage image = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = draw(image, rgb);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 40));
        g.drawString(title, 40, 160);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 26));
        g.drawString(line, 40, 220);
        g.dispose();
        ImageIO.write(image, "png", DIR.resolve(name + ".png").toFile());
        thumbnail(name, rgb, title);
    }

    static void thumbnail(String name, int rgb, String title) throws Exception {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = draw(image, rgb);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 13));
        g.drawString(title, 10, 50);
        g.dispose();
        ImageIO.write(image, "png", DIR.resolve(name + "-thumb.png").toFile());
    }

    static Graphics2D draw(BufferedImage image, int rgb) {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.drawRect(4, 4, image.getWidth() - 9, image.getHeight() - 9);
        return g;
    }

    /** One A4 page with a title and a line of text (Helvetica), with a correct xref table. */
    static void pdf(String name, String title, String line) throws Exception {
        String text = "BT /F1 18 Tf 60 760 Td (" + title + ") Tj ET\nBT /F1 12 Tf 60 730 Td (" + line + ") Tj ET\n";
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
                + "/Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>");
        objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "endstream");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        Files.write(DIR.resolve(name + ".pdf"), out.toByteArray());
    }

    static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }
}

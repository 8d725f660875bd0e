/*
 * Produces a PDF report of measure sets on external storage, and can share or clear it.
 * generatePdf loads the shared fonts into static fields and opens a timestamped file in a SOBO
 * folder under the public Documents directory. It attaches PdfHeaderFooter as the page event, then
 * writes one block per set: a header line with zone name, coordinates, date and salt type,
 * followed by the measures table from PdfTableUtils. sendPdf hands a finished file to other apps
 * through a FileProvider share chooser, and deletePdf empties the storage folder. The static fonts
 * are shared with the other PDF classes and are set only once generatePdf has called createFonts.
 */
package com.peldara.sobo.PDF;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.R;
import com.peldara.sobo.Util.DataUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PdfUtils {

    private static final String TAG = PdfUtils.class.getName();
    private static final String FILEPATH = "SOBO/";
    public static final String FONT_PATH_BOLD = "/assets/fonts/Calibri-Bold.ttf";
    public static final String FONT_PATH_REGULAR = "/assets/fonts/Calibri.ttf";
    /**
     * These fields are reassigned by createFonts on every generation; PdfHeaderFooter and
     * PdfTableUtils read them directly, so they stay null until the first generatePdf call.
     */
    public static BaseFont FONT_BOLD, FONT_REGULAR;
    public static BaseColor COLOR_BLACK, COLOR_BLUE;
    public static Font FONT_BLACK_BOLD_12, FONT_BLACK_BOLD_15, FONT_BLACK_12, FONT_BLACK_15, FONT_BLACK_17, FONT_BLUE_12;
    /**
     * Margins are in points (72 per inch) and apply to every page.
     */
    private static final int DOCUMENT_MARGIN_LEFT = 36, DOCUMENT_MARGIN_RIGHT = 36, DOCUMENT_MARGIN_TOP = 20, DOCUMENT_MARGIN_BOTTOM = 36;

    public File generatePdf(Context context, HashMap<Integer, Long> idSet) throws IOException, DocumentException {
        // The fonts must exist before any page event or table cell is built, so this call runs
        // first.
        createFonts();

        // get storage folder
        File pdfFolder = getPdfStorageFolder();

        // generate filename
        String timeStamp = new SimpleDateFormat("dd-MM-yyyy_HH-mm").format(new Date());
        File myFile = new File(pdfFolder, timeStamp + ".pdf");
        OutputStream output = new FileOutputStream(myFile);

        Document document = new Document();
        PdfWriter pdfWriter = PdfWriter.getInstance(document, output);

        // Add header and footer
        PdfHeaderFooter event = new PdfHeaderFooter(context);
        // The event is registered before open so that the first page also receives the banner,
        // header and page number.
        pdfWriter.setPageEvent(event);

        // The margins are set before open so that they already apply to the first page.
        document.setMargins(DOCUMENT_MARGIN_LEFT, DOCUMENT_MARGIN_RIGHT, DOCUMENT_MARGIN_TOP, DOCUMENT_MARGIN_BOTTOM);

        document.open();

        // Write content
        createDocumentContent(context, document, idSet);

        // Closing finishes the last page, which fires its footer event, and flushes the writer's
        // output to the file.
        document.close();

        return myFile;
    }

    private File getPdfStorageFolder() {
        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FILEPATH);
        if (!pdfFolder.exists()) {
            // Creates the SOBO folder and any missing parents the first time it is needed.
            pdfFolder.mkdirs();
        }
        return pdfFolder;
    }

    public void sendPdf(Context context, File file) {
        try {
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);

            // When the file is missing, nothing is shared and no chooser appears.
            if (file.exists()) {
                intentShareFile.setType("application/pdf");
                intentShareFile.putExtra(Intent.EXTRA_STREAM,
                        FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                // Grants the receiving app read access to that content URI.
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShareFile.putExtra(Intent.EXTRA_SUBJECT,
                        context.getResources().getString(R.string.k_set_of_measure));
                intentShareFile.putExtra(Intent.EXTRA_TEXT,
                        context.getResources().getString(R.string.k_set_of_measure));

                context.startActivity(Intent.createChooser(intentShareFile, "Share File"));
            }
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }

    public void deletePdf() {
        File pdfFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FILEPATH);
        if (pdfFolder.exists() && pdfFolder.isDirectory()) {
            String[] children = pdfFolder.list();
            // list() returns null when the folder cannot be read, and this check turns that case
            // into a no-op.
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    // Every entry is removed whatever its type, not only PDFs; delete() on a
                    // non-empty subfolder fails and leaves that subfolder in place.
                    new File(pdfFolder, children[i]).delete();
                }
            }
        }
    }

    private void createDocumentContent(Context context, Document document, HashMap<Integer, Long> idSet) throws IOException, DocumentException {
        // query for the sets and the measures
        ArrayList<SetModel> listSet = DataUtils.getListOfSetsForIds(context, idSet);
        // Measures for all sets are fetched in one call and keyed by set id as an int, which is
        // why the lookup below casts the id.
        HashMap<Integer, ArrayList<MeasureModel>> measuresMap = DataUtils.getMeasuresForAllSets(context, listSet);

        for (SetModel set : listSet) {
            // Create set block
            Paragraph pSetBlock = new Paragraph();
            // Each set is wrapped in one paragraph so its header and table are added together; 5
            // points before and 20 after separate one set from the next.
            pSetBlock.setSpacingBefore(5);

            // Header
            Paragraph pSetHeader = createSetHeaderBlock(set);
            pSetBlock.add(pSetHeader);

            PdfPTable pSetMeasuresTable = PdfTableUtils.createMeasuresTable(context, set, measuresMap.get((int) set.getId()));
            pSetBlock.add(pSetMeasuresTable);

            pSetBlock.setSpacingAfter(20f);
            document.add(pSetBlock);
        }
    }


    private Paragraph createSetHeaderBlock(SetModel set) {
        Paragraph pHeader = new Paragraph();

        // Header block 1
        Paragraph pSetInfos = new Paragraph(set.getDate() + "  \u2013\u2013  " + set.getSaltType(), FONT_BLACK_12);
        pSetInfos.setSpacingBefore(2);
        pSetInfos.setAlignment(Element.ALIGN_LEFT);

        // Header block 2
        Phrase phSetNameCoor = new Phrase();
        Chunk phSetName = new Chunk(set.getNameZone(), FONT_BLACK_BOLD_15);
        Chunk phSetCoor = new Chunk(createCoordinateChunk(set));

        // Add header blocks
        phSetNameCoor.add(phSetName);
        phSetNameCoor.add("   ");
        phSetNameCoor.add(phSetCoor);
        phSetNameCoor.add("  \u2013\u2013  ");
        // The resulting line reads: bold zone name, three spaces, coordinates, a double en dash,
        // then the date and salt type paragraph appended inline.
        phSetNameCoor.add(pSetInfos);

        Paragraph p = new Paragraph(phSetNameCoor);
        p.setSpacingBefore(5);
        p.setAlignment(Element.ALIGN_LEFT);
        pHeader.add(p);

        pHeader.setSpacingAfter(15f);
        return pHeader;
    }

    private static final String GOOGLE_MAP_URL_PREFIX = "https://www.google.com/maps/place/";

    private Chunk createCoordinateChunk(SetModel set) {
        Chunk coord;

        // Float.MAX_VALUE in the latitude marks a set with no recorded position, which prints as
        // "(-,-)" in black with no link.
        if (set.getLatitude() == Float.MAX_VALUE) {
            coord = new Chunk("(-,-)", FONT_BLACK_12);
        } else {
            coord = new Chunk("(" + set.getLatitude() + "," + set.getLongitude() + ")", FONT_BLUE_12);
            // For example, latitude 48.85 and longitude 2.35 print "(48.85,2.35)" in blue and link
            // to the map place URL ending in "48.85,2.35".
            coord.setAnchor(GOOGLE_MAP_URL_PREFIX + set.getLatitude() + "," + set.getLongitude());
        }

        return coord;
    }

    private static void createFonts() {
        try {
            // IDENTITY_H with EMBEDDED writes Unicode text and embeds the font file in the PDF, so
            // the report renders the same on viewers that lack the font.
            FONT_REGULAR = BaseFont.createFont(FONT_PATH_REGULAR, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            FONT_BOLD = BaseFont.createFont(FONT_PATH_BOLD, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
            COLOR_BLACK = new BaseColor(0, 0, 0);
            COLOR_BLUE = new BaseColor(0, 0, 255);
            FONT_BLACK_BOLD_12 = new Font(FONT_BOLD, 12);
            FONT_BLACK_BOLD_15 = new Font(FONT_BOLD, 15);
            FONT_BLACK_12 = new Font(FONT_REGULAR, 12);
            FONT_BLACK_15 = new Font(FONT_REGULAR, 15);
            FONT_BLACK_17 = new Font(FONT_REGULAR, 17);
            FONT_BLUE_12 = new Font(FONT_REGULAR, 12, Font.NORMAL, COLOR_BLUE);
        } catch (Exception e) {
            // Any failure is only logged, which leaves the font fields as they were, null on the
            // first run.
            Log.d(TAG, e.getMessage());
        }
    }
}

/*
 * Draws a repeating page frame for the generated PDF through iText page events. At the start of
 * every page it places a full-width banner image, then a three-cell header row holding a logo, the
 * report title and the current date and time, followed by a rule. At the end of every page it
 * writes a centered page number just below the bottom margin. Images are read from Android
 * drawables and re-encoded as PNG bytes so iText can load them. Fonts come from the static fields
 * of PdfUtils, so they must be created before any page starts.
 */
package com.peldara.sobo.PDF;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.peldara.sobo.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.Date;

public class PdfHeaderFooter extends PdfPageEventHelper {

    private Context context;

    PdfHeaderFooter(Context context) {
        this.context = context;
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        try {
            // Add banner
            document.add(getBanner(document));

            // Write header into header table
            Paragraph pHeader = new Paragraph();
            // Relative widths 20:60:20 give the logo and date columns one fifth of the width each
            // and the title three fifths; width percentage 100 makes the row span the full text
            // width between the margins.
            PdfPTable tHeader = new PdfPTable(new float[]{20, 60, 20});
            tHeader.addCell(getLogoCell());
            tHeader.addCell(getTitleCell());
            tHeader.addCell(getDateCell());
            tHeader.setWidthPercentage(100);
            tHeader.setSpacingBefore(0f);
            tHeader.setSpacingAfter(0f);
            pHeader.add(tHeader);
            pHeader.add(new LineSeparator());

            // Add header paragraph to document
            pHeader.setSpacingBefore(0f);
            // The 30 points after the rule keep body content from starting right against the
            // header line.
            pHeader.setSpacingAfter(30f);
            document.add(pHeader);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // Write footer
        Paragraph pPageNumber = new Paragraph(String.format("%s %d", context.getString(R.string.k_page), writer.getPageNumber()), PdfUtils.FONT_BLACK_12);
        // x is the midpoint between the margins: on an A4 page with 36-point side margins, left is
        // 36 and right is 559, so (559 - 36) / 2 + 36 = 297.5; y sits 15 points under the bottom
        // margin line, where body text does not flow.
        ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, pPageNumber,
                (document.right() - document.left()) / 2 + document.leftMargin(), document.bottom() - 15, 0);
    }

    private Image getBanner(Document document) {
        Image image = null;
        try {
            BitmapDrawable bitDw = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.header_peldara_colors));
            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so quality 100 has no effect; the bytes only serve as a format that
            // Image.getInstance can parse.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = Image.getInstance(stream.toByteArray());
            image.scaleAbsoluteWidth(document.getPageSize().getWidth());
            // Left minus left margin is 0, so the banner starts at the page's left edge and sits
            // 10 points above the top margin line; the width set above equals the full page width.
            image.setAbsolutePosition(document.left() - document.leftMargin(), document.top() + 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned when the drawable cannot be read or encoded, because the exception is
        // only printed.
        return image;
    }

    private PdfPCell getLogoCell() {
        Image image = null;
        try {
            BitmapDrawable bitDw = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.logo_peldara_black));
            Bitmap bmp = bitDw.getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = Image.getInstance(stream.toByteArray());
            image.scaleAbsolute(80f, 25f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing false keeps the 80 by 25 point size instead of stretching the image to fill the
        // cell.
        PdfPCell cLogo = new PdfPCell(image, false);
        cLogo.setHorizontalAlignment(Element.ALIGN_LEFT);
        cLogo.setBorder(Rectangle.NO_BORDER);
        return cLogo;
    }

    private PdfPCell getDateCell() {
        Date date = new Date();
        // The date is formatted fresh on each call, so every page shows the time at which that
        // page started, in the device locale's short date and time style.
        String stringDate = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT ).format(date);
        Phrase phDate = new Phrase(stringDate, PdfUtils.FONT_BLACK_12);
        PdfPCell cDate = new PdfPCell(phDate);
        cDate.setBorder(Rectangle.NO_BORDER);
        cDate.setUseAscender(true);
        cDate.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cDate.setHorizontalAlignment(Element.ALIGN_RIGHT);
        return cDate;
    }

    private PdfPCell getTitleCell() {
        Phrase phrase = new Phrase(context.getString(R.string.k_set_of_measures_report), PdfUtils.FONT_BLACK_17);
        PdfPCell cTitle = new PdfPCell(phrase);
        cTitle.setBorder(Rectangle.NO_BORDER);
        cTitle.setUseAscender(true);
        cTitle.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cTitle;
    }
}

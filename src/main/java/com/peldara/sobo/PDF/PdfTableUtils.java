/*
 * Builds the measures table for one set as a three-column iText table. A bold header row names
 * date, ground temperature and salt concentration. It is followed by one row per measure, with
 * those values formatted by DataUtils in the set's unit and row backgrounds alternating white and
 * light grey. Fonts are read from PdfUtils static fields, so PdfUtils must have created them
 * first.
 */
package com.peldara.sobo.PDF;

import android.content.Context;

import com.peldara.sobo.BDD.MeasureModel;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.R;
import com.peldara.sobo.Util.DataUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Element;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import java.util.ArrayList;

public class PdfTableUtils {

    /**
     * All three widths are equal, so the columns split the table width evenly; only the ratio
     * matters, not the value 2.5 itself.
     */
    private static final float COLUMN_WIDTH = 2.5f;

    private static final BaseColor COLOR_WHITE = BaseColor.WHITE;
    private static final BaseColor COLOR_GREY = new BaseColor(220, 220, 220);

    public static PdfPTable createMeasuresTable(Context context, SetModel set, ArrayList<MeasureModel> listMeasures) {
        // Create table 3 columns wide
        PdfPTable table = new PdfPTable(new float[]{COLUMN_WIDTH, COLUMN_WIDTH, COLUMN_WIDTH});

        // Create headers
        createHeader(context, table);

        // Insert measures
        insertMeasures(set, listMeasures, table);

        return table;
    }

    private static void createHeader(Context context, PdfPTable table) {
        insertHeaderCell(table, context.getString(R.string.k_date));
        insertHeaderCell(table, context.getString(R.string.k_ground_temperature));
        insertHeaderCell(table, context.getString(R.string.k_salt_concentration));
        // Marking the first row as a header makes iText repeat it at the top of every page the
        // table spills onto.
        table.setHeaderRows(1);
    }

    private static void insertMeasures(SetModel set, ArrayList<MeasureModel> listMeasures, PdfPTable table) {
        int cellIndex = 0;
        for (MeasureModel measure : listMeasures) {
            BaseColor cellColor = COLOR_WHITE;
            // The post-increment tests the index before advancing it: measures 0, 2 and 4 get
            // white and 1, 3 and 5 get grey, so the first data row is white.
            if ((cellIndex++) % 2 == 1) {
                cellColor = COLOR_GREY;
            }

            // Date
            insertValueCell(table, measure.getDate(), cellColor);

            // Temperature
            String tempValue = String.valueOf(measure.getTempSol());
            // The raw number is first turned into text, then DataUtils adds the formatting for the
            // set's unit; the salt value below follows the same steps.
            String formatTempValue = DataUtils.formatTemperatureText(tempValue, set.getUniteMesure());
            insertValueCell(table, formatTempValue, cellColor);

            // Salt concentration
            String saltValue = String.valueOf(measure.getConcSalt());
            String formatSaltValue = DataUtils.formatConcentrateSaltText(saltValue, set.getUniteMesure());
            insertValueCell(table, formatSaltValue, cellColor);
        }
    }

    private static void insertHeaderCell(PdfPTable table, String text) {
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), PdfUtils.FONT_BLACK_BOLD_12));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setColspan(1);
        // For empty or whitespace-only text, a 10-point minimum height keeps the cell from
        // collapsing to its padding alone.
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(10f);
        }
        table.addCell(cell);
    }

    private static void insertValueCell(PdfPTable table, String text, BaseColor color) {
        PdfPCell cell = new PdfPCell(new Phrase(text.trim(), PdfUtils.FONT_BLACK_12));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setColspan(1);
        // The color comes from insertMeasures and is the same for all three cells of a row.
        cell.setBackgroundColor(color);
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(10f);
        }
        table.addCell(cell);
    }
}

/*
 * Lists stored sets, chosen by the intent's "filters" extra: "all"; "zone" with "filter"; or
 * "date" with "date1" and "date2". The sets are fetched through Dao. If nothing is found, a
 * no-data text replaces the list. Otherwise an adapter is attached and two buttons are wired. A
 * click reads the adapter's map of checked rows and shows a toast if it is empty. Otherwise bSet
 * builds and sends a PDF of those sets, and bDelete asks for confirmation before removing them
 * from the database and the list.
 */
package com.peldara.sobo.History;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldara.sobo.BDD.Dao;
import com.peldara.sobo.BDD.SetModel;
import com.peldara.sobo.PDF.PdfUtils;
import com.peldara.sobo.R;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Display all sets history
 *
 */
public class History extends AppCompatActivity implements View.OnClickListener {

  private LinearLayout layoutList;
  private TextView textviewNoData;
  private ListView list;

  private CustomListHistorySetAdapter itemsAdapter;

  /**
   * Stays null when there are no extras or the filter value is not one of the three handled, which
   * leads to the no-data view.
   */
  private ArrayList<SetModel> setList;
  private FloatingActionButton bSet, bDelete;
  private Bundle b;

  private Dao dao;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);

    dao = new Dao(History.this);
    setList = null;

    b = this.getIntent().getExtras();
    if (b != null) {
      // Get all sets by filter in database
      if (b.getString("filters").equals("all")) {
        // The adapter constructor takes an ArrayList, hence the cast of the Dao result.
        setList = (ArrayList<SetModel>) dao.getAllRecord();
      } else if (b.getString("filters").equals("zone")) {
        String nameZone = b.getString("filter");
        setList = (ArrayList<SetModel>) dao.searchPerZone(nameZone);
      } else if (b.getString("filters").equals("date")) {
        String date1 = b.getString("date1");
        String date2 = b.getString("date2");
        setList = (ArrayList<SetModel>) dao.searchPerDate(date1, date2);
      }
    }

    layoutList = (LinearLayout) findViewById(R.id.layout_list);
    textviewNoData = (TextView) findViewById(R.id.textview_no_data);
    list = (ListView) findViewById(R.id.listHistory);

    // Both buttons are wired only in the else branch, where itemsAdapter is also created, so
    // onClick never runs without an adapter.
    if (setList == null || setList.isEmpty()) {
      layoutList.setVisibility(View.INVISIBLE);
      textviewNoData.setVisibility(View.VISIBLE);
    } else {
      bSet = (FloatingActionButton) findViewById(R.id.bSet);
      bSet.setOnClickListener(this);

      bDelete = (FloatingActionButton) findViewById(R.id.bDelete);
      bDelete.setOnClickListener(this);

      // The adapter is given setList itself, so removals from setList in deleteSetsAndMeasures
      // change the rows shown.
      itemsAdapter = new CustomListHistorySetAdapter(getApplicationContext(), R.layout.list_item_set, setList);
      list.setAdapter(itemsAdapter);
      itemsAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View v) {
    // Keys are row positions and values are set ids, e.g. checking rows 0 and 2 gives {0→id of row
    // 0, 2→id of row 2}.
    final HashMap<Integer, Long> idSet = itemsAdapter.getIdSet();
    // The empty check covers both buttons, so neither the PDF nor the delete path runs without a
    // selection.
    if (idSet.isEmpty()) {
      Toast alertToast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.k_select_measure), Toast.LENGTH_SHORT);
      alertToast.show();
    } else {
      switch (v.getId()) {

        //generate the pdf
        case R.id.bSet:
          PdfUtils pdf = new PdfUtils();
          try {
            // Each failure from generating or sending the PDF is only printed, and the activity
            // carries on.
            File pdfFile = pdf.generatePdf(this, idSet);
            // Send the generated file
            pdf.sendPdf(this, pdfFile);
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (DocumentException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
          break;

        //delete information in database and in the view it if the user want
        case R.id.bDelete:
          // Nothing is deleted until the positive button is pressed; the negative button just
          // closes the dialog.
          new AlertDialog.Builder(this)
                  .setTitle(getResources().getString(R.string.k_warning))
                  .setMessage(getResources().getString(R.string.k_delete_sets_confirmation))
                  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                      deleteSetsAndMeasures(idSet);
                    }
                  })
                  .setNegativeButton(android.R.string.no, null)
                  .create()
                  .show();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Delete all selected sets.
   * This method will delete them from the database and from the current listview directly.
   *
   * @param idSet HashMap containing the SetModel ids to delete. Key is the row number from listView.
   */
  private void deleteSetsAndMeasures(HashMap<Integer, Long> idSet) {
    // Rows are removed from the database first, then from the in-memory list below.
    dao.deleteSetAndMesure(idSet);
    // For each selected id, the whole list is scanned and every set with that id is removed.
    // Iterator.remove avoids a ConcurrentModificationException while looping.
    for (Map.Entry<Integer, Long> entry : idSet.entrySet()) {
      Iterator<SetModel> iterator = setList.iterator();
      while (iterator.hasNext()) {
        SetModel setModel = iterator.next();
        if (setModel.getId() == entry.getValue()) {
          iterator.remove();
        }
      }
    }
    // The keys are row positions, which shift after removal. Clearing them stops the adapter from
    // showing other rows as checked.
    itemsAdapter.clearIdSet();
    // Makes the ListView re-read the shortened list.
    itemsAdapter.notifyDataSetChanged();
  }
}

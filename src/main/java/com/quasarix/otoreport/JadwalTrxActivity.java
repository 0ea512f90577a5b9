/*
 * Shows the member's scheduled transactions as a paged list and lets the user create, edit, stop,
 * run, delete or copy a schedule, with a bottom sheet of service tiles that open other menus.
 * Every server call takes the same path: a wait dialog that Back cannot close is shown, a Callable
 * (ScheduleListTask, ScheduleActionTask or SaveScheduleTask) runs through TaskRunner, and a
 * handle*Response method stores balance fields through MemberViewModel before choosing a success,
 * error, update, logout or home dialog. List replies go on to onResult, which fills scheduleItems
 * and appends a show-more row while more entries remain. The schedule form keeps its values in
 * activity fields that SaveScheduleTask reads when it runs, so showScheduleForm, the pickers and
 * the spinners must set them before a save is sent. While the screen is resumed, a broadcast
 * receiver turns status messages into alert or image dialogs.
 */
package com.quasarix.otoreport;

import app.home.MenuNavigator;
import app.ResultCallback;
import app.ScheduleAdapter;
import app.home.MemberViewModel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.AppUtils;
import com.quasarix.otoreport.library.CryptoHelper;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.MenuEntry;
import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.MemberProfile;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zendesk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JadwalTrxActivity extends AppCompatActivity implements ResultCallback, AdapterView.OnItemSelectedListener {

    /**
     * Adapter over scheduleItems. Every place that builds a new adapter also builds a new list
     * with it, so the adapter and the list it was made with always change as a pair.
     */
    ScheduleAdapter listAdapter;
    ListView scheduleList;
    /**
     * Starts as an empty MemberProfile and is replaced by every profile the MemberViewModel
     * observer delivers. The three tasks read the member id, session key and session secret from
     * whatever object this field holds when their call() runs, not when the task is created.
     */
    MemberProfile session = new MemberProfile();
    MenuNavigator menuNavigator;
    /**
     * One MenuEntry per bottom-sheet tile, filled in onCreate and walked once there to hide the
     * tiles named in the member's filter.
     */
    private ArrayList serviceItems;
    /**
     * Read once in onCreate from the "pesanalertaktif" preference, default true; the broadcast
     * receiver shows nothing while it is false.
     */
    boolean alertEnabled;
    setting settings;
    /**
     * Set in onResume and cleared by onPause or onStop, whichever unregisters it first.
     */
    private BroadcastReceiver updateReceiver;
    /**
     * Rows for the list, one HashMap per schedule plus an optional trailing show-more row; the
     * click handler indexes into it by list position.
     */
    ArrayList scheduleItems;
    /**
     * The "0110" number from the latest list reply, or 0 after an empty one. It decides whether a
     * reply starts a new list (20 or less), whether the show-more row is added, and it is sent
     * back as the count of the next page.
     */
    int totalCount=0;
    /**
     * Offset sent by the last show-more tap; reset to 0 on a fresh first page and in onCreate.
     */
    int shownCount=0;
    /**
     * "main" when the launch intent carried back=main, which makes Back return to MainActivity
     * instead of taking the default handling.
     */
    String origin="";
    private MemberViewModel userStore;
    String currentTitle="";
    /**
     * Lets only the first profile with a member id trigger the automatic list request, even though
     * the profile observer may fire many times.
     */
    boolean searchHandled=false;
    /**
     * Receiver of list results in deliverListResult; onCreate points it at this activity.
     */
    public ResultCallback listener=null;
    private JSONArray outputArray;
    /**
     * The three repeat labels built in onCreate; positions 0 to 2 are turned into repeat values
     * "1" to "3" by selectRepeatMode.
     */
    private ArrayList repeatLabels = new ArrayList();
    private RepeatAdapter repeatAdapter;
    /**
     * "1" for new forms and after the single radio button, "2" after the recurring one, or the
     * row's "jenis" value when editing. Posted unencrypted under "3010" and checked by
     * submitSchedule.
     */
    private String repeatMode = "1";
    private String startDate = "";
    /**
     * Interval for recurring schedules, "1", "2" or "3" as set by selectRepeatMode; choosing the
     * recurring radio button resets it to "2".
     */
    private String repeatValue = "2";
    private String startTime = "";
    /**
     * The form's four time boxes (once, weekly, monthly, daily), which all show startTime.
     */
    private EditText[] timeBoxes;
    /**
     * One-based weekday, "1" to "7", kept in step with the weekly spinner's position plus one.
     */
    private String weekdayValue = "";
    /**
     * One-based day of month, "1" to "28", kept in step with the monthly spinner's position plus
     * one.
     */
    private String dayOfMonthValue = "";
    /**
     * "B" for a new schedule and "E" for an edit, set by showScheduleForm and posted unencrypted
     * under "j101".
     */
    private String formMode = "";
    /**
     * Id of the schedule being edited, or empty for a new one; SaveScheduleTask sends it under
     * "k001" only when non-empty. The row menu handlers also set it from the tapped row.
     */
    private String scheduleId = "";
    private String productName = "";
    private String providerName = "";
    /**
     * The schedule form currently open; replaced by each showScheduleForm call and closed by the
     * cancel button, a successful save or a delete.
     */
    private AlertDialog detailDialog;
    ArrayAdapter weekdayAdapter, dayAdapter;
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Made once with the activity and moved only by setStartDate, so form defaults come from the
     * creation time or the last picked date, not from the clock when the form opens.
     */
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat dateFormat, timeFormat, dateTimeFormat;
    /**
     * Filter of the list request last started, written by ScheduleListTask and handed back to
     * onResult by deliverListResult.
     */
    String filterParam, filterDnama, filterDvalue;
    GlobalVariables globals;
    private BottomSheetBehavior bottomSheet;
    /**
     * Mirrors whether the bottom sheet is expanded; kept up to date by the sheet callback in
     * onCreate and read by Back and the dim-layer touch.
     */
    boolean sheetExpanded=false;
    /**
     * Pipe-separated menu codes from the member profile; tiles whose codes appear in it are hidden
     * in onCreate.
     */
    private String menuFilter="";
    /**
     * Form values read by SaveScheduleTask; filled from the launch extras in onCreate and
     * overwritten by each showScheduleForm call.
     */
    private String productCode="";
    private String destination="";
    private String endUser="";
    private String quantity="";
    private String destinationNote="";
    private String endUserTitle="";
    private String quantityTitle="";
    private JSONObject outputObject=null;
    /**
     * Static, so the last action or save reply is shared by every instance of this activity.
     */
    static JSONObject lastResponse;

    /**
     * Runs for each profile the MemberViewModel publishes. Nothing happens until the profile has a
     * member id; from then on the menu filter is refreshed on every call, while searchHandled lets
     * only the first such call load the list, using the search query when the activity was
     * launched by ACTION_SEARCH and the unfiltered first page otherwise.
     */
    private void handleSessionLoaded(Intent intent, MemberProfile profile) {
        session = profile;
        if(!session.getIdMember().isEmpty()){
            menuFilter = session.getFilterKey();
            if(!searchHandled){
                searchHandled=true;
                if(Intent.ACTION_SEARCH.equals(intent.getAction())){
                    searchByDestination(intent.getStringExtra(SearchManager.QUERY));
                }else{
                    requestSchedules("0","","","");
                }
            }
        }
    }

    /**
     * Sends the first page filtered as "tujuan=<query>"; an empty query sends no request at all
     * and leaves the list as it is.
     */
    private void searchByDestination(String destination){
        if(!destination.equals("")){
            requestSchedules("0","tujuan="+destination,"","");
        }
    }

    /**
     * Used after a successful save: closes the message, then the form, then reloads the unfiltered
     * first page so the new or edited schedule shows up.
     */
    private void closeFormAndReload(DialogInterface dialog, int which) {
        dialog.cancel();
        detailDialog.dismiss();
        requestSchedules("0","","","");
    }

    /**
     * Only a delete closes the form, with a null guard because delete can be chosen from the list
     * before any form was opened; stop and run leave detailDialog alone. Every outcome reloads the
     * unfiltered first page.
     */
    private void reloadAfterConfirm(String scheduleAction, DialogInterface dialog, int which) {
        dialog.cancel();
        if(scheduleAction.equals("D")){
            if(detailDialog!=null){
                detailDialog.dismiss();
            }
        }
        requestSchedules("0","","","");
    }

    private void confirmDeleteSchedule(HashMap schedule, DialogInterface dialog, int which) {
        // This writes the shared scheduleId field that SaveScheduleTask also reads.
        // ScheduleActionTask receives its own id through the constructor.
        scheduleId = (String) schedule.get("iddata");
        sendActionRequest("D",scheduleId);
    }

    /**
     * The three logout helpers are alike: each closes its dialog and starts MainActivity with the
     * "logout" extra set to true.
     */
    private void logoutFromPrompt(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent main = new Intent(getApplicationContext(),MainActivity.class);
        main.putExtra("logout",true);
        startActivity(main);
    }

    /**
     * Negative button of the delete confirmation: closes it and sends nothing.
     */
    private static void keepSchedule(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void logoutFromConfirm(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent main = new Intent(getApplicationContext(),MainActivity.class);
        main.putExtra("logout",true);
        startActivity(main);
    }

    private static void closeAlertMessage(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void closeErrorDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The three store helpers first try a market: link and fall back to the store's web page when
     * no installed app handles it, which startActivity reports with ActivityNotFoundException.
     */
    private void openAppStoreAlert(DialogInterface dialog, int which) {
        dialog.cancel();
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void openAppStoreDialog(DialogInterface dialog, int which) {
        dialog.cancel();
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void openAppStoreBox(DialogInterface dialog, int which) {
        dialog.cancel();
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private static void closeBuilderDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void showDialog(AlertDialog alertDialog) {
        alertDialog.show();
    }

    private static void closeMessageDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void closeOnAlert(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void closeOnOk(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void closeDialogView(Dialog dialog, View view) {
        dialog.cancel();
    }

    private static void closeErrorAlert(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void showWaitDialog(AlertDialog dialogWait) {
        dialogWait.show();
    }

    private static void showLoadingDialog(AlertDialog dialogWait) {
        dialogWait.show();
    }

    /**
     * The wait dialog is dismissed first so it never stays under the result. scheduleAction is
     * passed on so reloadAfterConfirm knows whether to close the form as well.
     */
    private void showSuccessDialog(AlertDialog dialogWait, String judul, String message, String scheduleAction) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Only OK closes it, so the list is always reloaded after a done action.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", (dialog, which) -> reloadAfterConfirm(scheduleAction,dialog,which));
        alertDialog.show();
    }

    private void showSuccessAlert(AlertDialog dialogWait, String judul, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Only OK closes it, so the saved form is closed and the list reloaded.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", (dialog, which) -> closeFormAndReload(dialog,which));
        alertDialog.show();
    }

    /**
     * Unlike the success dialogs these stay cancelable, the AlertDialog.Builder default, so Back
     * also closes them; closing reloads nothing.
     */
    private void showErrorDialog(AlertDialog dialogWait, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.judul_info);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", (dialog, which) -> JadwalTrxActivity.closeErrorDialog(dialog, which));
        alertDialog.show();
    }

    private void showErrorAlert(AlertDialog dialogWait, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.judul_info);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", (dialog, which) -> JadwalTrxActivity.closeErrorAlert(dialog, which));
        alertDialog.show();
    }

    private void showMessageDialog(AlertDialog dialogWait, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.judul_info);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", (dialog, which) -> JadwalTrxActivity.closeMessageDialog(dialog, which));
        alertDialog.show();
    }

    private void showAlertMessage(AlertDialog dialogWait, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.judul_info);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", (dialog, which) -> JadwalTrxActivity.closeAlertMessage(dialog, which));
        alertDialog.show();
    }

    /**
     * Title, message and button label all come decrypted from the reply; the button leads to this
     * app's store page.
     */
    private void showUpdateDialog(AlertDialog dialogWait, String judul, String message, String labelTombol) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(labelTombol, (dialog, which) -> openAppStoreDialog(dialog,which));
        alertDialog.show();
    }

    private void showUpdateAlert(AlertDialog dialogWait, String judul, String message, String labelTombol) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(labelTombol, (dialog, which) -> openAppStoreAlert(dialog,which));
        alertDialog.show();
    }

    /**
     * Its only button, R.string.keluar, logs out through MainActivity; the dialog is cancelable,
     * so Back closes it without logging out.
     */
    private void showLogoutPrompt(AlertDialog dialogWait, String judul, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.keluar, (dialog, which) -> logoutFromPrompt(dialog,which));
        alertDialog.show();
    }

    private void showUpdateBox(AlertDialog dialogWait, String judul, String message, String labelTombol) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(labelTombol, (dialog, which) -> openAppStoreBox(dialog,which));
        alertDialog.show();
    }

    private void showLogoutAlert(AlertDialog dialogWait, String judul, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.keluar, (dialog, which) -> logoutFromAlert(dialog,which));
        alertDialog.show();
    }

    private void logoutFromAlert(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent main = new Intent(getApplicationContext(),MainActivity.class);
        main.putExtra("logout",true);
        startActivity(main);
    }

    private void showLogoutConfirm(AlertDialog dialogWait, String judul, String message) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(judul);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(R.string.keluar, (dialog, which) -> logoutFromConfirm(dialog,which));
        alertDialog.show();
    }

    /**
     * Shown for list replies that carry neither update nor logout data; its button sends the user
     * to the home screen.
     */
    private void showGoToMainDialog(AlertDialog dialogWait) {
        dialogWait.dismiss();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.beranda);
        alertDialog.setMessage(R.string.err_common);
        alertDialog.setPositiveButton(R.string.oke_saja, (dialog, which) -> goToMainScreen(dialog,which));
        alertDialog.show();
    }

    /**
     * The return-to-main flag is set on GlobalVariables before MainActivity starts, the same step
     * returnToMain and onBackPressed take.
     */
    private void goToMainScreen(DialogInterface dialog, int which) {
        dialog.cancel();
        globals.setReturnToMain(true);
        Intent main = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(main);
    }

    /**
     * Packs the four values in the order ScheduleListTask reads them by index. Count "0" asks for
     * the first page; onResult passes totalCount here when show-more is tapped. param is a ready
     * "name=value" filter, such as the "tujuan=" one from searchByDestination, while dnama and
     * dvalue go along unchanged.
     */
    public void requestSchedules(String count, String param, String dnama, String dvalue){
        ArrayList params = new ArrayList();
        params.add(count);
        params.add(param);
        params.add(dnama);
        params.add(dvalue);
        sendScheduleRequest(params);
    }

    /**
     * Shows a wait dialog that Back cannot close and runs ScheduleActionTask with the action and
     * id given here; handleActionResponse dismisses the wait dialog inside whichever result dialog
     * it shows.
     */
    private void sendActionRequest(String action, String scheduleId){
        AlertDialog.Builder builderDialogWait = new AlertDialog.Builder( this );
        builderDialogWait.setCancelable(false);
        builderDialogWait.setView(R.layout.loading_dialog);
        AlertDialog dialogWait = builderDialogWait.create();
        runOnUiThread(() -> showDialog(dialogWait) );
        TaskRunner task = new TaskRunner();
        task.executeAsync(new ScheduleActionTask(action,scheduleId), result -> { handleActionResponse(dialogWait, action, (JSONObject) result); });
    }

    /**
     * Same wait dialog as sendActionRequest, but the reply goes to handleListResponse and
     * from there to onResult.
     */
    private void sendScheduleRequest(ArrayList params){
        AlertDialog.Builder builderDialogWait = new AlertDialog.Builder( this );
        builderDialogWait.setCancelable(false);
        builderDialogWait.setView(R.layout.loading_dialog);
        AlertDialog dialogWait = builderDialogWait.create();
        runOnUiThread(() -> showWaitDialog(dialogWait) );
        TaskRunner task = new TaskRunner();
        task.executeAsync(new ScheduleListTask(params), result -> {
            handleListResponse(dialogWait, (JSONObject) result);
        });
    }

    /**
     * Builds the assignment list for the stored user row from six reply fields. sqlEscapeString
     * quotes each value and doubles any single quote inside, so a name a'b becomes 'a''b'. A
     * missing field throws JSONException, which the calling handler catches before anything is
     * written.
     */
    private static String userUpdateClause(JSONObject response) throws JSONException {
        return "level="+DatabaseUtils.sqlEscapeString(response.getString("level"))
                +", saldo="+DatabaseUtils.sqlEscapeString(response.getString("saldo"))
                +", komisi="+DatabaseUtils.sqlEscapeString(response.getString("komisi"))
                +", poin="+DatabaseUtils.sqlEscapeString(response.getString("poin"))
                +", nama="+DatabaseUtils.sqlEscapeString(response.getString("nama"))
                +", flashnews="+DatabaseUtils.sqlEscapeString(response.getString("flashnews"));
    }

    /**
     * Handles the reply to a stop ("N"), run ("A") or delete ("D") request. Every dialog is shown
     * through runOnUiThread, so this does not depend on the thread TaskRunner calls back on.
     */
    private void handleActionResponse(AlertDialog dialogWait, String actionCode, JSONObject response){
        try{
            CryptoHelper crypto = new CryptoHelper();
            // When "0001" is absent, getString throws JSONException and the outer catch shows the
            // general error; a present "0001" with a non-null "saldo" counts as a processed
            // request.
            if(response != null && response.getString("0001") != null && (!response.isNull("saldo"))){
                String responseCode = response.getString("0001");
                // The balance and profile fields are written before the response code is looked
                // at, so they are stored whatever the code is.
                userStore.updateRecord("user", userUpdateClause(response), "1");
                // Code "00" decrypts the message from "0101" and the title from "1001"; if either
                // fails to decrypt, the general error alert replaces the wait dialog instead.
                if(responseCode.equals("00")){
                    try{
                        String text = new String(crypto.decrypt(response.getString("0101"),""));
                        String judul = new String(crypto.decrypt(response.getString("1001"),""));
                        runOnUiThread(() -> showSuccessDialog(dialogWait,judul,text,actionCode) );
                    }catch(Exception e){e.printStackTrace(); runOnUiThread(() -> showErrorAlert(dialogWait,getString(R.string.err_common)) );}
                }else if(responseCode.equals("01")){
                    // Code "01" shows the decrypted "0101" text, or the general error string when
                    // "0101" is null.
                    try{
                        String text = (!response.isNull("0101"))?new String(crypto.decrypt(response.getString("0101"),"")):getApplicationContext().getString(R.string.err_common);
                        runOnUiThread(() -> showErrorDialog(dialogWait,text) );
                    }catch(Exception e){e.printStackTrace(); runOnUiThread(() -> showErrorAlert(dialogWait,getString(R.string.err_common)) );}
                }
            }else{
                // Checked before the "04" test, so a reply carrying "0101", "0102" and "0103" gets
                // the update dialog whatever its "0001" code. The three values become title,
                // message and button label.
                if(response != null && (!response.isNull("0101")) && (!response.isNull("0102")) && (!response.isNull("0103"))){
                    String judul = new String(crypto.decrypt(response.getString("0101"),""));
                    String message = new String(crypto.decrypt(response.getString("0102"),""));
                    String labelTombol = new String(crypto.decrypt(response.getString("0103"),""));
                    runOnUiThread(() -> showUpdateDialog(dialogWait,judul,message,labelTombol) );
                }else{
                    Runnable finish;
                    // Reached when at least one of the three update keys is missing. Code "04"
                    // with "0101" and "0102" gives a dialog whose only button logs out through
                    // MainActivity.
                    if(response != null && (!response.isNull("0001")) && (!response.isNull("0101")) && (!response.isNull("0102"))){
                        String responseCode = response.getString("0001");
                        if(responseCode.equals("04")){
                            String judul = new String(crypto.decrypt(response.getString("0101"),""));
                            String message = new String(crypto.decrypt(response.getString("0102"),""));
                            finish = () -> showLogoutConfirm(dialogWait,judul,message);
                        }else{
                            return;
                        }
                    }else{
                        // Without the keys above, the decrypted "0101" becomes the error text when
                        // present, else the general error string; a null response fails both tests
                        // and also gets the general text.
                        final String alertMessage = response != null && (!response.isNull("0101"))?new String(crypto.decrypt(response.getString("0101"),"")):getApplicationContext().getString(R.string.err_common);
                        finish = () -> showErrorAlert(dialogWait,alertMessage);
                    }
                    runOnUiThread(finish);
                }
            }
        }catch(Exception ex){
            // A reply without "0001" or with fields that do not decrypt: the wait dialog gives way
            // to the general error text.
            ex.printStackTrace();
            runOnUiThread(() -> showErrorAlert(dialogWait,getString(R.string.err_common)) );
        }
    }

    /**
     * Same decision order as handleActionResponse, applied to SaveScheduleTask's reply: success
     * goes to showSuccessAlert, which also closes the form, and the message, update and logout
     * dialogs are the save-side copies.
     */
    private void handleSaveResponse(AlertDialog dialogWait, JSONObject response){
        try{
            CryptoHelper crypto = new CryptoHelper();
            if(response != null && response.getString("0001") != null && (!response.isNull("saldo"))){
                String responseCode = response.getString("0001");
                userStore.updateRecord("user", userUpdateClause(response), "1");
                if(responseCode.equals("00")){
                    try{
                        String text = new String(crypto.decrypt(response.getString("0101"),""));
                        String judul = new String(crypto.decrypt(response.getString("1001"),""));
                        runOnUiThread(() -> showSuccessAlert(dialogWait,judul,text) );
                    }catch(Exception e){e.printStackTrace(); runOnUiThread(() -> showAlertMessage(dialogWait,getString(R.string.err_common)) );}
                }else if(responseCode.equals("01")){
                    try{
                        String text = (!response.isNull("0101"))?new String(crypto.decrypt(response.getString("0101"),"")):getApplicationContext().getString(R.string.err_common);
                        runOnUiThread(() -> showMessageDialog(dialogWait,text) );
                    }catch(Exception e){e.printStackTrace(); runOnUiThread(() -> showAlertMessage(dialogWait,getString(R.string.err_common)) );}
                }
            }else{
                if(response != null && (!response.isNull("0101")) && (!response.isNull("0102")) && (!response.isNull("0103"))){
                    String judul = new String(crypto.decrypt(response.getString("0101"),""));
                    String message = new String(crypto.decrypt(response.getString("0102"),""));
                    String labelTombol = new String(crypto.decrypt(response.getString("0103"),""));
                    runOnUiThread(() -> showUpdateBox(dialogWait,judul,message,labelTombol) );
                }else{
                    Runnable finish;
                    if(response != null && (!response.isNull("0001")) && (!response.isNull("0101")) && (!response.isNull("0102"))){
                        String responseCode = response.getString("0001");
                        if(responseCode.equals("04")){
                            String judul = new String(crypto.decrypt(response.getString("0101"),""));
                            String message = new String(crypto.decrypt(response.getString("0102"),""));
                            finish = () -> showLogoutPrompt(dialogWait,judul,message);
                        }else{
                            return;
                        }
                    }else{
                        final String alertMessage = response != null && (!response.isNull("0101"))?new String(crypto.decrypt(response.getString("0101"),"")):getApplicationContext().getString(R.string.err_common);
                        finish = () -> showAlertMessage(dialogWait, alertMessage);
                    }
                    runOnUiThread(finish);
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
            runOnUiThread(() -> showAlertMessage(dialogWait,getString(R.string.err_common)) );
        }
    }

    /**
     * List replies are not judged by their code: "0001" present with a non-null "saldo" counts as
     * success, the user row is updated and the whole reply goes to onResult on the UI thread.
     * Failures lead to update, logout or home dialogs, never to the plain error alert.
     */
    private void handleListResponse(AlertDialog dialogWait, JSONObject response){
        try{
            CryptoHelper crypto = new CryptoHelper();
            if(response != null && response.getString("0001") != null && (!response.isNull("saldo"))){
                userStore.updateRecord("user", userUpdateClause(response), "1");

                runOnUiThread(() -> deliverListResult(dialogWait, response));
            }else{
                Runnable finish;
                // The update check comes before the "04" check, as in the other two handlers.
                if(response != null && (!response.isNull("0101")) && (!response.isNull("0102")) && (!response.isNull("0103"))){
                    String judul = new String(crypto.decrypt(response.getString("0101"),""));
                    String message = new String(crypto.decrypt(response.getString("0102"),""));
                    String labelTombol = new String(crypto.decrypt(response.getString("0103"),""));
                    finish = () -> showUpdateAlert(dialogWait,judul,message,labelTombol);
                }else if(response != null && (!response.isNull("0001")) && (!response.isNull("0101")) && (!response.isNull("0102"))){
                    String responseCode = response.getString("0001");
                    if(responseCode.equals("04")){
                        String judul = new String(crypto.decrypt(response.getString("0101"),""));
                        String message = new String(crypto.decrypt(response.getString("0102"),""));
                        finish = () -> showLogoutAlert(dialogWait,judul,message);
                    }else{
                        return;
                    }
                }else{
                    // Anything else, including a null reply, offers the home screen.
                    finish = () -> showGoToMainDialog(dialogWait);
                }
                runOnUiThread(finish);
            }
        }catch(JSONException jsonException){
            // A reply without "0001" or with fields that do not decrypt offers the home screen,
            // as an unreachable server does.
            jsonException.printStackTrace();
            runOnUiThread(() -> showGoToMainDialog(dialogWait));
        }catch(Exception ex){
            ex.printStackTrace();
            runOnUiThread(() -> showGoToMainDialog(dialogWait));
        }
    }

    /**
     * Saves the form held in the activity fields. The reply is handled by handleSaveResponse.
     */
    private void sendSaveRequest(){
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setCancelable(false);
        builder.setView(R.layout.loading_dialog);
        AlertDialog loadingDialog = builder.create();
        runOnUiThread(() -> showLoadingDialog(loadingDialog) );
        TaskRunner task = new TaskRunner();
        task.executeAsync(new SaveScheduleTask(), result -> {
            handleSaveResponse(loadingDialog, (JSONObject) result);
        });
    }

    /**
     * listener is this activity (set in onCreate). The three filter fields were filled by
     * ScheduleListTask from the request's param, dnama and dvalue, so onResult gets back the
     * filter that produced this page.
     */
    private void deliverListResult(AlertDialog dialog, JSONObject response){
        dialog.dismiss();
        listener.onResult(response,filterParam,filterDnama,filterDvalue);
    }

    /**
     * Turns a list reply into rows. Each entry in "0101" becomes a HashMap keyed by the names
     * onItemMenuSelected reads, and "infotujuan" fills both "keterangan" and "pesancp". param,
     * dnama and dvalue are the filter that produced this page and are reused unchanged for the
     * show-more request.
     */
    @Override
    public void onResult(JSONObject response, String param, String dnama, String dvalue){
        int total=0;
        try{
            // The list is read only when "0101" passes AppUtils.isJson and "1001" is above 0;
            // "0111" gives the heading text. A missing key throws JSONException, caught below,
            // which leaves the rows added so far and still runs the listener setup.
            if(new AppUtils().isJson(response.getString("0101")) && response.getInt("1001") > 0){
                String currentText = response.getString("0111");
                total = response.getInt("1001");
                totalCount = response.getInt("0110");
                TextView title3 = findViewById(R.id.txt_title3);
                title3.setText(currentText);
                // A "0110" of 20 or less starts a fresh list and adapter and clears shownCount; a
                // larger value appends to the current list. Example: a reply with "0110" 20 and
                // "1001" 45 replaces the list with its entries, then one with "0110" 40 adds its
                // entries below them.
                if(totalCount <= 20){
                    scheduleItems = new ArrayList();
                    listAdapter = new ScheduleAdapter(this, scheduleItems);
                    shownCount=0;
                }
                JSONArray outputArray = response.getJSONArray("0101");
                if(outputArray.length() > 0){
                    for(int i=0; i<outputArray.length(); i++){
                        JSONObject outputEntry = outputArray.getJSONObject(i);
                        HashMap scheduleData = new HashMap();
                        scheduleData.put("iddata", outputEntry.getString("id"));
                        scheduleData.put("kodereseller", outputEntry.getString("kode_reseller"));
                        scheduleData.put("keterangan", outputEntry.getString("infotujuan"));
                        scheduleData.put("pesancp", outputEntry.getString("infotujuan"));
                        scheduleData.put("jenisjadwal", outputEntry.getString("jenistxt"));
                        scheduleData.put("waktujadwal", outputEntry.getString("infowaktu"));
                        scheduleData.put("jenis", outputEntry.getString("jenis"));
                        scheduleData.put("frekuensi", outputEntry.getString("frekuensi"));
                        scheduleData.put("tanggal", outputEntry.getString("tanggal"));
                        scheduleData.put("tgl", outputEntry.getString("tgl"));
                        scheduleData.put("hari", outputEntry.getString("hari"));
                        scheduleData.put("status", outputEntry.getString("status"));
                        scheduleData.put("kodeproduk", outputEntry.getString("kodeproduk"));
                        scheduleData.put("tujuan", outputEntry.getString("tujuan"));
                        scheduleData.put("qty", outputEntry.getString("qty"));
                        scheduleData.put("enduser", outputEntry.getString("enduser"));
                        scheduleData.put("namaproduk", outputEntry.getString("namaproduk"));
                        scheduleData.put("namaprovider", outputEntry.getString("namaprovider"));
                        scheduleData.put("descnotujuan", outputEntry.getString("descnotujuan"));
                        scheduleData.put("textnoenduser", outputEntry.getString("textnoenduser"));
                        scheduleData.put("textqty", outputEntry.getString("textqty"));
                        scheduleItems.add(scheduleData);
                    }
                }
            }else{
                // An empty result replaces the list and adapter and clears totalCount, so the check
                // at the end of this method attaches the empty adapter.
                totalCount=0;
                scheduleItems = new ArrayList();
                listAdapter = new ScheduleAdapter(this, scheduleItems);
                TextView title3 = findViewById(R.id.txt_title3);
                title3.setText(getString(R.string.judul_jadwal_kosong));
            }
        }catch(JSONException jsex){
            jsex.printStackTrace();
        }
        scheduleList = findViewById(R.id.list_schedule);
        // The show-more row is added while 0 < totalCount < total: 20 of 45 and 40 of 45 get the
        // row, 45 of 45 does not, and an empty reply, where both are 0, never does. Its iddata is
        // "showmore" and every other field is blank except the button text in "jenisjadwal".
        if(totalCount > 0 && totalCount < total){
            //menambah opsi untuk menampilkan semua jadwal
            HashMap scheduleData = new HashMap();
            scheduleData.put("iddata", "showmore");
            scheduleData.put("kodereseller", "");
            scheduleData.put("keterangan", "");
            scheduleData.put("keterangan2", "");
            scheduleData.put("pesancp", "");
            scheduleData.put("jenisjadwal", getString(R.string.btn_show_more));
            scheduleData.put("waktujadwal", "");
            scheduleData.put("jenis", "");
            scheduleData.put("frekuensi", "");
            scheduleData.put("tanggal", "");
            scheduleData.put("tgl", "");
            scheduleData.put("hari", "");
            scheduleData.put("status", "");
            scheduleData.put("kodeproduk", "");
            scheduleData.put("tujuan", "");
            scheduleData.put("qty", "");
            scheduleData.put("enduser", "");
            scheduleData.put("namaproduk", "");
            scheduleData.put("namaprovider", "");
            scheduleData.put("descnotujuan", "");
            scheduleData.put("textnoenduser", "");
            scheduleData.put("textqty", "");
            scheduleItems.add(scheduleData);
        }
        listAdapter.notifyDataSetChanged();
        // Listeners are set again on every reply. A long press copies the text of the row's
        // kode_id view to the clipboard and names it in a toast.
        scheduleList.setOnItemLongClickListener((parent, view, position, id) -> {
            TextView txview = view.findViewById(R.id.kode_id);
            String result = txview.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("dikopi", result);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getApplicationContext(), result+" "+getApplicationContext().getString(R.string.copied_toast), Toast.LENGTH_SHORT).show();
            return true;
        });
        // localScheduleItems takes the list held at tap time and the popup handler keeps that same
        // list, so the chosen menu item acts on the tapped row even if a later reply replaces
        // scheduleItems.
        scheduleList.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList localScheduleItems = scheduleItems;
            TextView txview = view.findViewById(R.id.status_view);
            String txstatus = txview.getText().toString();
            final HashMap scheduleData = (HashMap) localScheduleItems.get(position);
            // A show-more tap sends totalCount as the next count with the same filter, and the row
            // is removed while the request is still running.
            if(txstatus.equals("showmore")){
                requestSchedules(Integer.toString(totalCount), param, dnama, dvalue);
                // The show-more row is removed only the first time a given offset is requested.
                // shownCount remembers the last offset (a new first page clears it), so a repeated
                // tap removes no data row.
                if(shownCount != totalCount){
                    scheduleItems.remove(position);
                }
                shownCount=totalCount;
                listAdapter.notifyDataSetChanged();
            }else{
                TextView menuAnchor = view.findViewById(R.id.img_menu);
                PopupMenu popup = new PopupMenu(getApplicationContext(), menuAnchor);
                // The popup depends on the row's status: "9" gets the resume menu, "1" the stop
                // menu, and any other status the general one.
                if(((String)scheduleData.get("status")).equals("9")){
                    popup.getMenuInflater().inflate(R.menu.pop_sch_resume, popup.getMenu());
                }else if(((String)scheduleData.get("status")).equals("1")){
                    popup.getMenuInflater().inflate(R.menu.pop_sch_stop, popup.getMenu());
                }else{
                    popup.getMenuInflater().inflate(R.menu.pop_sch, popup.getMenu());
                }
                popup.show();
                popup.setOnMenuItemClickListener(item ->  onItemMenuSelected(localScheduleItems,position,item));
            }
        });
        // The adapter is attached only on replies that created a new one (count 20 or less); later
        // pages change the list already attached and rely on the notifyDataSetChanged above.
        if(totalCount <= 20){
            scheduleList.setAdapter(listAdapter);
        }
    }

    /**
     * Handles the row popup. Edit, stop, run and copy act at once, while delete first asks for
     * confirmation. Every item, known or not, returns true, so the popup treats each click as
     * handled.
     */
    private boolean onItemMenuSelected(ArrayList localScheduleItems, int position, MenuItem item) {
        final HashMap scheduleData = (HashMap) localScheduleItems.get(position);
        switch(item.getItemId()) {
            case R.id.menu_edit:
                // Row fields map onto the form in this order: id, product code, provider, product,
                // destination, quantity, end user, destination note, quantity title, end-user
                // title, then "jenis" as repeat mode, "frekuensi" as interval, "tanggal" as start
                // date-time, "tgl" as day of month and "hari" as weekday.
                showScheduleForm((String)scheduleData.get("iddata"),(String)scheduleData.get("kodeproduk"),(String)scheduleData.get("namaprovider"),(String)scheduleData.get("namaproduk"),(String)scheduleData.get("tujuan"),(String)scheduleData.get("qty"),(String)scheduleData.get("enduser"),(String)scheduleData.get("descnotujuan"),(String)scheduleData.get("textqty"),(String)scheduleData.get("textnoenduser"),(String)scheduleData.get("jenis"),(String)scheduleData.get("frekuensi"),(String)scheduleData.get("tanggal"),(String)scheduleData.get("tgl"),(String)scheduleData.get("hari"));
                return true;
            case R.id.menu_delete:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle(R.string.judul_warning);
                alertDialog.setMessage(R.string.confirm_continue);
                alertDialog.setPositiveButton(R.string.oks, (dialog, which) -> confirmDeleteSchedule(scheduleData, dialog, which) );
                alertDialog.setNegativeButton(R.string.btn_makeitnothing, (dialog, which) -> JadwalTrxActivity.keepSchedule(dialog, which) );
                alertDialog.show();
                return true;
            // Stop sends action "N" and run sends "A" for the row's id, with no confirmation step.
            case R.id.menu_stop:
                scheduleId=(String)scheduleData.get("iddata");
                sendActionRequest("N",scheduleId);
                return true;
            case R.id.menu_run:
                scheduleId=(String)scheduleData.get("iddata");
                sendActionRequest("A",scheduleId);
                return true;
            // Copies "pesancp", which onResult filled from "infotujuan".
            case R.id.menu_copy:
                final String pesancp = (String)scheduleData.get("pesancp");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("dikopi", pesancp);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), pesancp+" "+getApplicationContext().getString(R.string.copied_toast_item), Toast.LENGTH_SHORT).show();
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns false so the touch still reaches other handlers after the sheet is collapsed and the
     * keyboard hidden.
     */
    private boolean onSheetTouched(View view, MotionEvent event) {
        if(sheetExpanded){
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().getDecorView().getRootView();
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }

    private void collapseSheet(View view) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Each tile handler opens one fixed menu code through MenuNavigator; the same code is stored
     * in that tile's MenuEntry in onCreate, which the menu filter matches against.
     */
    private void onItem41209Clicked(View view) {
        menuNavigator.openMenuByCode("41209");
    }

    private void onItem41210Clicked(View view) {
        menuNavigator.openMenuByCode("41210");
    }

    private void onItem154188Clicked(View view) {
        menuNavigator.openMenuByCode("154188");
    }

    private void onItem127022Clicked(View view) {
        menuNavigator.openMenuByCode("127022");
    }

    private void onItem127023Clicked(View view) {
        menuNavigator.openMenuByCode("127023");
    }

    private void onItem127024Clicked(View view) {
        menuNavigator.openMenuByCode("127024");
    }

    private void onItem127025Clicked(View view) {
        menuNavigator.openMenuByCode("127025");
    }

    private void onItem127026Clicked(View view) {
        menuNavigator.openMenuByCode("127026");
    }

    private void onItem127029Clicked(View view) {
        menuNavigator.openMenuByCode("127029");
    }

    private void onItem127493Clicked(View view) {
        menuNavigator.openMenuByCode("127493");
    }

    private void onItem127494Clicked(View view) {
        menuNavigator.openMenuByCode("127494");
    }

    private void onItem127498Clicked(View view) {
        menuNavigator.openMenuByCode("127498");
    }

    private void onItem127499Clicked(View view) {
        menuNavigator.openMenuByCode("127499");
    }

    private void onItem127500Clicked(View view) {
        menuNavigator.openMenuByCode("127500");
    }

    private void onItem164757Clicked(View view) {
        menuNavigator.openMenuByCode("164757");
    }

    private void onItem359056Clicked(View view) {
        menuNavigator.openMenuByCode("359056");
    }

    private void onItem354215Clicked(View view) {
        menuNavigator.openMenuByCode("354215");
    }

    private void onItem360589Clicked(View view) {
        menuNavigator.openMenuByCode("360589");
    }

    private void onItem41217Clicked(View view) {
        menuNavigator.openMenuByCode("41217");
    }

    private void onItem81459Clicked(View view) {
        menuNavigator.openMenuByCode("81459");
    }

    private void onItem41215Clicked(View view) {
        menuNavigator.openMenuByCode("41215");
    }

    private void onItem41216Clicked(View view) {
        menuNavigator.openMenuByCode("41216");
    }

    private void onItem41218Clicked(View view) {
        menuNavigator.openMenuByCode("41218");
    }

    private void onItem41228Clicked(View view) {
        menuNavigator.openMenuByCode("41228");
    }

    private void onItem96928Clicked(View view) {
        menuNavigator.openMenuByCode("96928");
    }

    private void onItem96929Clicked(View view) {
        menuNavigator.openMenuByCode("96929");
    }

    private void onItem96931Clicked(View view) {
        menuNavigator.openMenuByCode("96931");
    }

    private void onItem63290Clicked(View view) {
        menuNavigator.openMenuByCode("63290");
    }

    private void onItem41298Clicked(View view) {
        menuNavigator.openMenuByCode("41298");
    }

    private void onItem45358Clicked(View view) {
        menuNavigator.openMenuByCode("45358");
    }

    private void onItem43329Clicked(View view) {
        menuNavigator.openMenuByCode("43329");
    }

    private void onItem41297Clicked(View view) {
        menuNavigator.openMenuByCode("41297");
    }

    private void onItem42000Clicked(View view) {
        menuNavigator.openMenuByCode("42000");
    }

    private void onItem41300Clicked(View view) {
        menuNavigator.openMenuByCode("41300");
    }

    private void onItem41301Clicked(View view) {
        menuNavigator.openMenuByCode("41301");
    }

    private void onItem41302Clicked(View view) {
        menuNavigator.openMenuByCode("41302");
    }

    private void onItem41303Clicked(View view) {
        menuNavigator.openMenuByCode("41303");
    }

    private void onItem41304Clicked(View view) {
        menuNavigator.openMenuByCode("41304");
    }

    private void onItem41803Clicked(View view) {
        menuNavigator.openMenuByCode("41803");
    }

    /**
     * Toolbar back arrow: sets the return-to-main flag on GlobalVariables and starts MainActivity,
     * whatever the origin.
     */
    private void returnToMain(View view) {
        globals.setReturnToMain(true);
        Intent main = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(main);
    }

    /**
     * The form's RepeatAdapter calls this with the tapped position: 0 sets repeatValue "1" and
     * shows the weekly box, 1 sets "2" and the monthly box, 2 sets "3" and the daily box. Any
     * other position only moves the highlight. repeatMode is not changed here; the radio group
     * sets it.
     */
    private void selectRepeatMode(LinearLayout weeklyBox, LinearLayout monthlyBox, LinearLayout dailyBox, int position, String label, View v) {
        repeatAdapter.setSelectedPosition(position);
        repeatAdapter.notifyDataSetChanged();
        if(position == 0){
            repeatValue = "1";
            weeklyBox.setVisibility(View.VISIBLE);
            monthlyBox.setVisibility(View.GONE);
            dailyBox.setVisibility(View.GONE);
        }else if(position == 1){
            repeatValue = "2";
            weeklyBox.setVisibility(View.GONE);
            monthlyBox.setVisibility(View.VISIBLE);
            dailyBox.setVisibility(View.GONE);
        }else if(position == 2){
            repeatValue = "3";
            weeklyBox.setVisibility(View.GONE);
            monthlyBox.setVisibility(View.GONE);
            dailyBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hours and minutes are not zero-padded, so 9 and 5 give "9:5", which the pickers can still
     * split on ":" and parse back into 9 and 5.
     */
    private void setStartTime(EditText field, TimePicker timePicker, int hour, int minute) {
        startTime = hour+":"+minute;
        for(EditText box : timeBoxes) box.setText(startTime);
    }

    /**
     * Opens a 12-hour TimePickerDialog at the time the box shows. The box must hold "h:m" text, as
     * written by showScheduleForm or a setter, or splitting and parsing throw.
     */
    private void showWeeklyTimePicker(EditText field, View view) {
        String[] times = field.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hours, minutes) -> setWeeklyTime(field, timePicker, hours, minutes) , hour, minute, false);
        timePickerDialog.show();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().getDecorView().getRootView();
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * All four time boxes write the same startTime field and each box shows it, so the box on
     * screen after a switch of mode or repeat shows the time that is sent.
     */
    private void setWeeklyTime(EditText field, TimePicker timePicker, int hour, int minute) {
        startTime = hour+":"+minute;
        for(EditText box : timeBoxes) box.setText(startTime);
    }

    /**
     * Same steps as showWeeklyTimePicker for the one-off box; the result goes through setStartTime
     * into all four boxes.
     */
    private void showTimePicker(EditText field, View view) {
        String[] times = field.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hours, minutes) -> setStartTime(field, timePicker, hours, minutes) , hour, minute, false);
        timePickerDialog.show();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().getDecorView().getRootView();
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Same steps for the monthly box; setMonthlyTime writes the shared startTime.
     */
    private void showMonthlyTimePicker(EditText field, View view) {
        String[] times = field.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hours, minutes) -> setMonthlyTime(field, timePicker, hours, minutes) , hour, minute, false);
        timePickerDialog.show();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().getDecorView().getRootView();
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void setMonthlyTime(EditText field, TimePicker timePicker, int hour, int minute) {
        startTime = hour+":"+minute;
        for(EditText box : timeBoxes) box.setText(startTime);
    }

    /**
     * Same steps for the daily box; setDailyTime writes the shared startTime.
     */
    private void showDailyTimePicker(EditText field, View view) {
        String[] times = field.getText().toString().split(":");
        int hour = Integer.parseInt(times[0]);
        int minute = Integer.parseInt(times[1]);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hours, minutes) -> setDailyTime(field, timePicker, hours, minutes) , hour, minute, false);
        timePickerDialog.show();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().getDecorView().getRootView();
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void setDailyTime(EditText field, TimePicker timePicker, int hour, int minute) {
        startTime = hour+":"+minute;
        for(EditText box : timeBoxes) box.setText(startTime);
    }

    /**
     * Opens on the date held in calendar and hands the pick to dateSetListener, which belongs to
     * the form opened last.
     */
    private void showDatePicker(View v) {
        DatePickerDialog picker = new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker dp = picker.getDatePicker();
        // The minimum is one second before now, so today stays selectable while earlier days are
        // blocked.
        dp.setMinDate(System.currentTimeMillis() - 1000);
        picker.show();
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getWindow().getDecorView().getRootView();
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Writes the picked day into the shared calendar, so later form defaults for weekday, day of
     * month and start time are based on it. The text uses the same "d MMM yyyy" pattern as
     * dateFormat; startTime is left as it is.
     */
    private void setStartDate(EditText field, DatePicker datePicker, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy", Locale.US);
        startDate = formatter.format(calendar.getTimeInMillis());
        field.setText(startDate);
    }

    /**
     * Asks for confirmation, and only the positive button goes on to submitSchedule. action is the
     * form's schedule id, empty for a new schedule.
     */
    private void confirmSubmit(String action, View v) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(R.string.judul_warning);
        alertDialog.setMessage(R.string.confirm_continue);
        alertDialog.setPositiveButton(R.string.oks, (dialog, which) -> submitSchedule(action, dialog, which));
        alertDialog.setNegativeButton(R.string.btn_makeitnothing, (dialog, which) -> closeBuilderDialog(dialog, which) );
        alertDialog.show();
    }

    private void submitSchedule(String action, DialogInterface dialog, int which) {
        // Submission needs a repeat mode plus either a schedule id or a product code. Mode "1" also
        // needs startDate and startTime, and mode "2" needs repeatValue and startTime. Any other
        // mode fails the check.
        if(!repeatMode.equals("") && (!action.equals("") || !productCode.equals(""))
                && ((repeatMode.equals("1") && !startDate.equals("") && !startTime.equals(""))
                || (repeatMode.equals("2") && !repeatValue.equals("") && !startTime.equals("")))
        ){
            // The form values are read from the activity fields by SaveScheduleTask, and the
            // reply is handled by handleSaveResponse.
            sendSaveRequest();
        }else{
            // the form is incomplete
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.lengkapi_form), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cancel button: closes the form but leaves the fields it set until another form overwrites
     * them.
     */
    private void dismissDetailDialog(View v) {
        detailDialog.dismiss();
    }

    /**
     * Opens the schedule form. onCreate calls it for a new schedule with the schedule parameters
     * empty, and the edit menu calls it with a row's values, where date is "yyyy-MM-dd HH:mm:ss"
     * text and monthDay and weekDay are one-based numbers.
     */
    private void showScheduleForm(String localScheduleId, String localProductCode, String localProviderName, String localProductName, String localDestination, String localQuantity, String localEndUser, String localDestinationNote, String localQuantityTitle, String localEndUserTitle, String mode, String interval, String date, String monthDay, String weekDay){
        // These go into fields rather than being passed along, because SaveScheduleTask
        // reads them when the save is sent. Opening another form overwrites them.
        this.productCode = localProductCode;
        this.destination = localDestination;
        this.quantity = localQuantity;
        this.endUser = localEndUser;
        this.destinationNote = localDestinationNote;
        this.quantityTitle = localQuantityTitle;
        this.endUserTitle = localEndUserTitle;

        // An empty mode marks a new schedule: formMode "B", single repeat mode and no id. Any
        // other mode is an edit that keeps the row's mode and id under formMode "E".
        if(mode.equals("")){
            formMode = "B";
            repeatMode = "1";
            scheduleId="";
        }else{
            formMode = "E";
            repeatMode = mode;
            scheduleId = localScheduleId;
        }
        // A new dialog is built for each form and kept in detailDialog, which the cancel button,
        // closeFormAndReload and a delete's reload close.
        detailDialog = new AlertDialog.Builder(JadwalTrxActivity.this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_schedule, null);
        TextView txt_provider = dialogLayout.findViewById(R.id.txt_provider);
        TextView txt_no_customer = dialogLayout.findViewById(R.id.txt_no_customer);
        TextView txt_nama_produk = dialogLayout.findViewById(R.id.txt_nama_produk);
        TextView txt_title = dialogLayout.findViewById(R.id.txt_title);
        TextView txt_catatan_tujuan = dialogLayout.findViewById(R.id.txt_catatan_tujuan);
        TextView txt_tujuan = dialogLayout.findViewById(R.id.txt_tujuan);
        TextView txt_label_qty = dialogLayout.findViewById(R.id.txt_label_qty);
        TextView txt_qty = dialogLayout.findViewById(R.id.txt_qty);
        TextView txt_label_end_user = dialogLayout.findViewById(R.id.txt_label_end_user);
        TextView txt_no_end_user = dialogLayout.findViewById(R.id.txt_no_end_user);
        LinearLayout box_qty = dialogLayout.findViewById(R.id.box_qty);
        LinearLayout box_end_user = dialogLayout.findViewById(R.id.box_end_user);

        txt_catatan_tujuan.setText(destinationNote);
        txt_tujuan.setText(destination);
        // A quantity of "" or "0" hides the quantity row; the value is still posted as it stands.
        if(quantity.equals("") || quantity.equals("0")){
            box_qty.setVisibility(View.GONE);
        }else{
            box_qty.setVisibility(View.VISIBLE);
            txt_label_qty.setText(quantityTitle);
            txt_qty.setText(quantity);
        }
        // The end-user row is shown only for a non-empty end user.
        if(endUser.equals("")){
            box_end_user.setVisibility(View.GONE);
        }else{
            box_end_user.setVisibility(View.VISIBLE);
            txt_label_end_user.setText(endUserTitle);
            txt_no_end_user.setText(endUser);
        }
        txt_provider.setText(localProviderName);
        txt_no_customer.setText(productCode);
        txt_nama_produk.setText(localProductName);
        LinearLayout singleDate = dialogLayout.findViewById(R.id.box_single_date);
        LinearLayout recurringOpt = dialogLayout.findViewById(R.id.box_recur_options);
        LinearLayout weeklyBox = dialogLayout.findViewById(R.id.box_recur_weekly);
        LinearLayout monthlyBox = dialogLayout.findViewById(R.id.box_recur_monthly);
        LinearLayout dailyBox = dialogLayout.findViewById(R.id.box_recur_daily);

        RecyclerView repeatList = dialogLayout.findViewById(R.id.recycler_select_period);
        // A new adapter is made for each form so that its tap handler works on this form's weekly,
        // monthly and daily boxes.
        repeatAdapter = new RepeatAdapter(repeatLabels, (position, label, v) -> selectRepeatMode(weeklyBox, monthlyBox, dailyBox, position, label, v));

        // default weekday: today, counted from Monday as 1
        if(weekDay.equals("") ){
            // Calendar.DAY_OF_WEEK counts Sunday as 1 and Saturday as 7; subtracting 2 gives
            // Monday 0 and Sunday -1, which is moved to 6. So Wednesday (4) gives "3" and Sunday
            // (1) gives "7".
            int dayIndex = calendar.get(Calendar.DAY_OF_WEEK)-2;
            if(dayIndex == -1){ dayIndex = 6; }
            weekDay = String.valueOf(dayIndex+1);
        }
        weekdayValue = weekDay;
        Spinner weekdaySpinner = dialogLayout.findViewById(R.id.sp_rek_weekly);
        Spinner dayOfMonthSpinner = dialogLayout.findViewById(R.id.sp_rek_monthly);
        weekdaySpinner.setAdapter(weekdayAdapter);
        // The stored value is one-based and the spinner position zero-based, so "1" selects the
        // first weekday label; a non-numeric value throws NumberFormatException here.
        weekdaySpinner.setSelection(Integer.parseInt(weekdayValue)-1);
        weekdaySpinner.setOnItemSelectedListener(this);
        // default day of month: today, or the 1st after the 28th
        if(monthDay.equals("") ){
            // DAY_OF_MONTH 15 gives index 14 and value "15". The 29th, 30th and 31st give indexes
            // 28 to 30, which are past 27 and become 0, so the value is "1" and stays within the
            // 28 entries of dayAdapter.
            int dayIndex = calendar.get(Calendar.DAY_OF_MONTH)-1;
            if(dayIndex>27){ dayIndex = 0; }
            monthDay = String.valueOf(dayIndex+1);
        }
        dayOfMonthValue = monthDay;
        dayOfMonthSpinner.setAdapter(dayAdapter);
        // Same one-based to zero-based step as the weekday spinner: "28" selects the last entry.
        dayOfMonthSpinner.setSelection(Integer.parseInt(dayOfMonthValue)-1);
        dayOfMonthSpinner.setOnItemSelectedListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        repeatList.setLayoutManager(layoutManager);
        repeatList.setItemAnimator(new DefaultItemAnimator());
        repeatList.setAdapter(repeatAdapter);

        RadioGroup radiogroup = dialogLayout.findViewById(R.id.radiogroup_recurring);
        RadioButton singlebtn = dialogLayout.findViewById(R.id.radiobutton_single);
        RadioButton recurringbtn = dialogLayout.findViewById(R.id.radiobutton_recurring);
        // The radio buttons and boxes start from repeatMode: "1" shows the single date and hides
        // the recurring options, while any other value shows them with the interval's box.
        if(repeatMode.equals("1")){
            singlebtn.setChecked(true);
            recurringbtn.setChecked(false);
            singleDate.setVisibility(View.VISIBLE);
            recurringOpt.setVisibility(View.GONE);
            // Passes 100, a position beyond the three entries in repeatLabels, while the
            // single-date part is shown.
            repeatAdapter.setSelectedPosition(100);
            repeatAdapter.notifyDataSetChanged();
            weeklyBox.setVisibility(View.GONE);
            monthlyBox.setVisibility(View.GONE);
            dailyBox.setVisibility(View.GONE);
        }else{
            recurringbtn.setChecked(true);
            singlebtn.setChecked(false);
            singleDate.setVisibility(View.GONE);
            recurringOpt.setVisibility(View.VISIBLE);
            // A recurring schedule without an interval starts as "2", the monthly option.
            if(interval.equals("")){
                repeatValue = "2";
                repeatAdapter.setSelectedPosition(1);
                weeklyBox.setVisibility(View.GONE);
                monthlyBox.setVisibility(View.VISIBLE);
                dailyBox.setVisibility(View.GONE);
            }else{
                repeatValue = interval;
                // Interval "1", "2" or "3" selects repeat label 0, 1 or 2 and shows the weekly,
                // monthly or daily box, as selectRepeatMode does; a non-numeric interval throws
                // NumberFormatException before any box is set.
                repeatAdapter.setSelectedPosition(Integer.parseInt(interval)-1);
                if(interval.equals("1")){
                    weeklyBox.setVisibility(View.VISIBLE);
                    monthlyBox.setVisibility(View.GONE);
                    dailyBox.setVisibility(View.GONE);
                }
                if(interval.equals("2")){
                    weeklyBox.setVisibility(View.GONE);
                    monthlyBox.setVisibility(View.VISIBLE);
                    dailyBox.setVisibility(View.GONE);
                }
                if(interval.equals("3")){
                    weeklyBox.setVisibility(View.GONE);
                    monthlyBox.setVisibility(View.GONE);
                    dailyBox.setVisibility(View.VISIBLE);
                }
            }
            repeatAdapter.notifyDataSetChanged();
        }
        // Switching to recurring resets repeatValue to "2" and shows the monthly box, whatever
        // interval the edited schedule had. Switching back to single leaves repeatValue as it was;
        // the completeness check does not look at it for mode "1".
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                if(checkedId == R.id.radiobutton_single) {
                    repeatMode = "1";
                    singleDate.setVisibility(View.VISIBLE);
                    recurringOpt.setVisibility(View.GONE);
                    repeatAdapter.setSelectedPosition(100);
                    repeatAdapter.notifyDataSetChanged();
                    weeklyBox.setVisibility(View.GONE);
                    monthlyBox.setVisibility(View.GONE);
                }else{
                    repeatMode = "2";
                    repeatValue = "2";
                    singleDate.setVisibility(View.GONE);
                    recurringOpt.setVisibility(View.VISIBLE);
                    repeatAdapter.setSelectedPosition(1);
                    repeatAdapter.notifyDataSetChanged();
                    weeklyBox.setVisibility(View.GONE);
                    monthlyBox.setVisibility(View.VISIBLE);
                }
                dailyBox.setVisibility(View.GONE);
            }
        });
        EditText dateBox = dialogLayout.findViewById(R.id.date_input_box);
        EditText onceTimeBox = dialogLayout.findViewById(R.id.time_input_box);
        EditText weeklyTimeBox = dialogLayout.findViewById(R.id.time_input_box2);
        EditText monthlyTimeBox = dialogLayout.findViewById(R.id.time_input_box3);
        EditText dailyTimeBox = dialogLayout.findViewById(R.id.time_input_box4);
        // timeBoxes must be set before any time setter runs, since each setter writes to all four
        // boxes.
        timeBoxes = new EditText[]{onceTimeBox, weeklyTimeBox, monthlyTimeBox, dailyTimeBox};
        // With no stored date the form starts five minutes after the time held in calendar; for
        // 23:58 the time becomes "00:03" and, since both fields format the same millisecond value,
        // the date moves to the next day too.
        if(date.equals("") ){
            startDate = dateFormat.format(calendar.getTimeInMillis()+TimeUnit.MINUTES.toMillis(5));
            startTime = timeFormat.format(calendar.getTimeInMillis()+TimeUnit.MINUTES.toMillis(5));
        }else{
            // The date box and the four time boxes are filled from this one parsed value; a
            // "tanggal" in any other pattern throws a RuntimeException and the form does not open.
            Date d = null;
            try {
                d = dateTimeFormat.parse(date);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            startDate = dateFormat.format(d);
            startTime = timeFormat.format(d);
        }
        dateBox.setText(startDate);
        onceTimeBox.setText(startTime);
        weeklyTimeBox.setText(startTime);
        monthlyTimeBox.setText(startTime);
        dailyTimeBox.setText(startTime);
        // dateSetListener is a field because showDatePicker reads it; each new form replaces it so
        // picked dates go to that form's date box.
        dateSetListener = (DatePicker datePicker, int year, int month, int day2) -> setStartDate(dateBox, datePicker, year, month, day2);
        dateBox.setOnClickListener(view -> showDatePicker(view));
        onceTimeBox.setOnClickListener(view -> showTimePicker(onceTimeBox, view));
        weeklyTimeBox.setOnClickListener(view -> showWeeklyTimePicker(weeklyTimeBox, view));
        monthlyTimeBox.setOnClickListener(view -> showMonthlyTimePicker(monthlyTimeBox, view));
        dailyTimeBox.setOnClickListener(view -> showDailyTimePicker(dailyTimeBox, view));

        Button btnCancel = dialogLayout.findViewById(R.id.button_no);
        Button btnYes = dialogLayout.findViewById(R.id.button_yes);
        // The heading follows the id: empty for a new schedule, a row id when editing.
        if(localScheduleId.equals("")){
            txt_title.setText(R.string.btn_buat_jadwal);
        }else{
            txt_title.setText(R.string.edit_jadwal);
        }
        btnCancel.setOnClickListener(view -> dismissDetailDialog(view));
        // The schedule id is passed as the action, so the completeness check treats an empty id as
        // a new schedule that needs a product code instead.
        btnYes.setOnClickListener(view -> confirmSubmit(localScheduleId, view));
        detailDialog.setView(dialogLayout);
        detailDialog.show();
    }

    /**
     * Fetches one page of schedules. Its list holds the count, the param filter, dnama and dvalue
     * in that order, as built by requestSchedules, and call() reads them by index 0 to 3.
     */
    class ScheduleListTask implements Callable {
        private ArrayList items;
        public ScheduleListTask(ArrayList value){
            this.items = value;
        }

        /**
         * Runs when TaskRunner executes it and returns the JSONObject from AppUtils.requestList,
         * which sendScheduleRequest hands to handleListResponse.
         */
        public JSONObject call(){
            String uid = session.getIdMember();
            AppUtils util = new AppUtils();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // getString returns null when no "regID" has been stored, and that null is passed on
            // as it is.
            String regId = preferences.getString("regID", null);
            // These three fields carry the filter values to deliverListResult, which passes them
            // back into onResult for the show-more request.
            filterParam = (String)items.get(1);
            filterDnama =(String)items.get(2);
            filterDvalue =(String)items.get(3);
            String cid = "";
            String lac = "";
            String mcc = "";
            String mnc = "";
            int CID = 0;
            int LAC = 0;
            // cell tower data is only read when both permissions are granted
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int phoneType = telephonyManager.getPhoneType();
                // Only a GSM phone with a non-empty operator string and a cell location yields
                // cell data; in any other case CID and LAC are sent as "0" and MCC and MNC as
                // empty strings.
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null) {
                        if(!networkOperator.equals("")) {
                            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                            if (cellLocation != null) {
                                CID = cellLocation.getCid();
                                // The mask keeps the low 16 bits, so a negative LAC such as -1
                                // becomes 65535.
                                LAC = cellLocation.getLac() & 0xffff;

                                // The operator string is MCC followed by MNC: "12345" splits into
                                // "123" and "45".
                                if(networkOperator.length()>=3){
                                    mcc = networkOperator.substring(0, 3);
                                    mnc = networkOperator.substring(3);
                                }
                            }
                        }
                    }
                }
            }
            cid=Integer.toString(CID);
            lac=Integer.toString(LAC);
            // The cell values go to AppUtils.requestList as plain strings, while the action and
            // save tasks encode theirs before posting.
            return util.requestList(uid,regId,"jdwl",(String)items.get(0),filterParam,filterDnama,filterDvalue,cid,lac,mcc,mnc);
        }
    }

    /**
     * Posts a stop, run or delete request for one schedule. Action and id come through the
     * constructor, so a later change of the scheduleId field does not affect a task already made.
     */
    class ScheduleActionTask implements Callable {
        private String action;
        private String scheduleId;
        public ScheduleActionTask(String action, String scheduleId){
            this.action = action;
            this.scheduleId = scheduleId;
        }

        /**
         * Builds the request form for ApiClient.post when TaskRunner runs it and returns the
         * parsed reply, which handleActionResponse reads.
         */
        public JSONObject call(){
            ApiClient client = new ApiClient();
            String uid = session.getIdMember();
            String skey = session.getSessionKey();
            String ssecret = session.getSessionSecret();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String regId = preferences.getString("regID", null);
            String cid = "";
            String lac = "";
            String mcc = "";
            String mnc = "";
            int CID = 0;
            int LAC = 0;
            // cell tower data is only read when both permissions are granted
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int phoneType = telephonyManager.getPhoneType();
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null) {
                        if(!networkOperator.equals("")) {
                            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                            if (cellLocation != null) {
                                CID = cellLocation.getCid();
                                LAC = cellLocation.getLac() & 0xffff;

                                if(networkOperator.length()>=3){
                                    mcc = networkOperator.substring(0, 3);
                                    mnc = networkOperator.substring(3);
                                }
                            }
                        }
                    }
                }
            }
            cid=Integer.toString(CID);
            lac=Integer.toString(LAC);
            HashMap data = new HashMap();
            CryptoHelper crypto = new CryptoHelper();
            String encUid="", encRegId="", encSession="", encAction="", encSchedule="";
            // Each value is encrypted with CryptoHelper and then passed through
            // CryptoHelper.encode. The member id goes twice, once under "1001" and once encrypted
            // with the session secret under "1011". If any step throws, the values reached before
            // it keep their encoded form, the rest keep their starting values, and the request is
            // still sent.
            try{
                encUid = CryptoHelper.encode(crypto.encrypt(uid,""));
                encSession = CryptoHelper.encode(crypto.encrypt(uid,ssecret));
                encRegId = CryptoHelper.encode(crypto.encrypt(regId,""));
                // The session key is encrypted only when present, so a missing key is posted
                // unchanged, null or empty, under "1110".
                if(skey!=null && !skey.equals("")){
                    skey = CryptoHelper.encode(crypto.encrypt(skey,ssecret));
                }
                // Schedule id and action use the session secret; empty ones stay empty strings in
                // the form.
                if(scheduleId!=null && !scheduleId.equals("")){
                    encSchedule = CryptoHelper.encode(crypto.encrypt(scheduleId,ssecret));
                }
                if(action!=null && !action.equals("")){
                    encAction = CryptoHelper.encode(crypto.encrypt(action,ssecret));
                }
                if(cid!=null && !cid.equals("")){
                    cid = CryptoHelper.encode(crypto.encrypt(cid,""));
                }
                if(lac!=null && !lac.equals("")){
                    lac = CryptoHelper.encode(crypto.encrypt(lac,""));
                }
                if(mcc!=null && !mcc.equals("")){
                    mcc = CryptoHelper.encode(crypto.encrypt(mcc,""));
                }
                if(mnc!=null && !mnc.equals("")){
                    mnc = CryptoHelper.encode(crypto.encrypt(mnc,""));
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            // The keys are fixed for the server. The "D0001" value differs from
            // SaveScheduleTask's, while the client fields from setting and the three "V100x"
            // values are the same in both requests.
            data.put("D0001","1001s");
            data.put("1001",encUid);
            data.put("1011",encSession);
            data.put("1110",skey);
            data.put("0101",encAction);
            data.put("k001",encSchedule);
            data.put("1111",encRegId);
            data.put("2020",cid);
            data.put("2121",lac);
            data.put("2222",mcc);
            data.put("1212",mnc);
            data.put("K0101", setting.clientKey);
            data.put("N0101", setting.clientName);
            data.put("N0111", setting.clientCode);
            data.put("V1001","11");
            data.put("V1002","17");
            data.put("V1003","1");
            // The reply is stored in the static lastResponse, shared by every instance of the
            // activity, before being returned.
            JSONObject responseObject = client.post(setting.apiUrl, data);
            lastResponse = responseObject;
            return responseObject;
        }
    }

    /**
     * Posts the schedule form. Unlike ScheduleActionTask it takes nothing through a constructor:
     * every form value is read from the activity fields when call() runs, so they must already
     * hold the values set by showScheduleForm, the pickers and the spinners.
     */
    class SaveScheduleTask implements Callable {
        public JSONObject call(){
            ApiClient client = new ApiClient();
            String uid = session.getIdMember();
            String skey = session.getSessionKey();
            String ssecret = session.getSessionSecret();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String regId = preferences.getString("regID", null);
            String cid = "";
            String lac = "";
            String mcc = "";
            String mnc = "";
            int CID = 0;
            int LAC = 0;
            // cell tower data is only read when both permissions are granted
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int phoneType = telephonyManager.getPhoneType();
                if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if(networkOperator != null){
                        if(!networkOperator.equals("")){
                            GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                            if(cellLocation != null){
                                CID = cellLocation.getCid();
                                LAC = cellLocation.getLac() & 0xffff;

                                if(networkOperator.length()>=3){
                                    mcc = networkOperator.substring(0, 3);
                                    mnc = networkOperator.substring(3);
                                }
                            }
                        }
                    }
                }
            }
            cid=Integer.toString(CID);
            lac=Integer.toString(LAC);
            HashMap data = new HashMap();
            CryptoHelper crypto = new CryptoHelper();
            // Every form value, including those from the launch extras or the edited row, is
            // encrypted with the session secret and encoded only when non-empty; an empty value,
            // such as a blank end user, is posted as an empty string.
            String encUid="", encRegId="", encSession="", encSchedule="", encProductCode="", encDestination="", encEndUser="", encQty="", encDestinationNote="", encEndUserTitle="", encQuantityTitle="", encStartDate="", encRepeatValue="", encStartTime="", encWeekday="", encDayOfMonth="";
            try{
                encUid = CryptoHelper.encode(crypto.encrypt(uid,""));
                encSession = CryptoHelper.encode(crypto.encrypt(uid,ssecret));
                encRegId = CryptoHelper.encode(crypto.encrypt(regId,""));
                if(skey!=null && !skey.equals("")){
                    skey = CryptoHelper.encode(crypto.encrypt(skey,ssecret));
                }
                if(scheduleId!=null && !scheduleId.equals("")){
                    encSchedule = CryptoHelper.encode(crypto.encrypt(scheduleId,ssecret));
                }
                if(productCode!=null && !productCode.equals("")){
                    encProductCode = CryptoHelper.encode(crypto.encrypt(productCode,ssecret));
                }
                if(destination!=null && !destination.equals("")){
                    encDestination = CryptoHelper.encode(crypto.encrypt(destination,ssecret));
                }
                if(endUser!=null && !endUser.equals("")){
                    encEndUser = CryptoHelper.encode(crypto.encrypt(endUser,ssecret));
                }
                if(quantity!=null && !quantity.equals("")){
                    encQty = CryptoHelper.encode(crypto.encrypt(quantity,ssecret));
                }
                if(destinationNote!=null && !destinationNote.equals("")){
                    encDestinationNote = CryptoHelper.encode(crypto.encrypt(destinationNote,ssecret));
                }
                if(endUserTitle!=null && !endUserTitle.equals("")){
                    encEndUserTitle = CryptoHelper.encode(crypto.encrypt(endUserTitle,ssecret));
                }
                if(quantityTitle!=null && !quantityTitle.equals("")){
                    encQuantityTitle = CryptoHelper.encode(crypto.encrypt(quantityTitle,ssecret));
                }
                if(startDate!=null && !startDate.equals("")){
                    encStartDate = CryptoHelper.encode(crypto.encrypt(startDate,ssecret));
                }
                if(repeatValue!=null && !repeatValue.equals("")){
                    encRepeatValue = CryptoHelper.encode(crypto.encrypt(repeatValue,ssecret));
                }
                if(startTime!=null && !startTime.equals("")){
                    encStartTime = CryptoHelper.encode(crypto.encrypt(startTime,ssecret));
                }
                if(weekdayValue!=null && !weekdayValue.equals("")){
                    encWeekday = CryptoHelper.encode(crypto.encrypt(weekdayValue,ssecret));
                }
                if(dayOfMonthValue!=null && !dayOfMonthValue.equals("")){
                    encDayOfMonth = CryptoHelper.encode(crypto.encrypt(dayOfMonthValue,ssecret));
                }
                if(cid!=null && !cid.equals("")){
                    cid = CryptoHelper.encode(crypto.encrypt(cid,""));
                }
                if(lac!=null && !lac.equals("")){
                    lac = CryptoHelper.encode(crypto.encrypt(lac,""));
                }
                if(mcc!=null && !mcc.equals("")){
                    mcc = CryptoHelper.encode(crypto.encrypt(mcc,""));
                }
                if(mnc!=null && !mnc.equals("")){
                    mnc = CryptoHelper.encode(crypto.encrypt(mnc,""));
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
            // formMode and repeatMode are posted without encryption under "j101" and "3010", while
            // every other form value goes in its encoded form.
            data.put("D0001","1001j");
            data.put("1001",encUid);
            data.put("1011",encSession);
            data.put("1110",skey);
            data.put("j101",formMode);
            data.put("1101",encProductCode);
            data.put("0101",encDestination);
            data.put("1010",encEndUser);
            data.put("0100",encQty);
            data.put("k001",encSchedule);
            data.put("3010",repeatMode);
            data.put("3110",encStartDate);
            data.put("3101",encRepeatValue);
            data.put("3011",encStartTime);
            data.put("3001",encWeekday);
            data.put("3111",encDayOfMonth);
            data.put("4001",encDestinationNote);
            data.put("4010",encEndUserTitle);
            data.put("4110",encQuantityTitle);
            data.put("1111",encRegId);
            data.put("2020",cid);
            data.put("2121",lac);
            data.put("2222",mcc);
            data.put("1212",mnc);
            data.put("K0101", setting.clientKey);
            data.put("N0101", setting.clientName);
            data.put("N0111", setting.clientCode);
            data.put("V1001","11");
            data.put("V1002","17");
            data.put("V1003","1");
            // The reply is kept in lastResponse and returned to sendSaveRequest's callback in one
            // expression.
            return lastResponse = client.post(setting.apiUrl, data);
        }
    }

    /**
     * Back first closes an open bottom sheet. With the sheet closed, a screen opened with
     * back=main returns to MainActivity with the return-to-main flag set, and any other origin
     * takes the default back handling.
     */
    @Override
    public void onBackPressed() {
        if(sheetExpanded){
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else{
            if(origin.equals("main")){
                globals.setReturnToMain(true);
                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(main);
            }else{
                super.onBackPressed();
            }
        }
    }

    /**
     * Shared by both form spinners, which are told apart by view id. The chosen position plus one
     * becomes the value sent: the third weekday item gives "3" and the last day item gives "28".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        if(spinner.getId() == R.id.sp_rek_weekly)
        {
            // The spinner's first child shows the current choice; its text is given the text-field
            // colour.
            TextView txtview = (TextView) parent.getChildAt(0);
            txtview.setTextColor(getResources().getColor(R.color.textfield_color));
            weekdayValue = String.valueOf(position+1);
        }else if (spinner.getId() == R.id.sp_rek_monthly){
            TextView txtview = (TextView) parent.getChildAt(0);
            txtview.setTextColor(getResources().getColor(R.color.textfield_color));
            dayOfMonthValue = String.valueOf(position+1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Sets up the toolbar, session observer, bottom-sheet tiles, list and form adapters, then
     * reads the launch extras and may open a new-schedule form at once. The first list request is
     * made by handleSessionLoaded once a profile with a member id arrives, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        Toolbar toolbar = findViewById(R.id.toolbar7);
        setSupportActionBar(toolbar);
        // The application object is a GlobalVariables; it is told which activity is current here
        // and again in onResume.
        globals = (GlobalVariables) getApplicationContext();
        globals.setCurrentActivity(this);
        settings = new setting(this);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        // The toolbar arrow goes to MainActivity through returnToMain, unlike the Back key, which
        // checks origin first.
        toolbar.setNavigationOnClickListener(view -> returnToMain(view));
        final Intent intent = getIntent();
        // The null check comes first because getStringExtra returns null when "back" is absent.
        if(intent.getStringExtra("back")!=null && intent.getStringExtra("back").equals("main")){
            origin = "main";
        }
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            searchHandled=false;
        }
        // The observer is tied to this activity's lifecycle and calls handleSessionLoaded with the
        // launch intent each time the profile changes.
        userStore = new ViewModelProvider(this).get(MemberViewModel.class);
        userStore.getProfile().observe(this, profile -> handleSessionLoaded(intent, profile));
        menuNavigator = new MenuNavigator(this, session, "1");
        serviceItems = new ArrayList();
        // Each tile follows the same steps: Glide loads its icon at 144 by 144 pixels, a click
        // opens its menu code, and a MenuEntry pairing that code with the tile is added to
        // serviceItems.
        ImageView newimg = findViewById(R.id.gambar_btn_beli);
        Glide.with(this).load(R.drawable.pulsa).override(144,144).into(newimg);
        LinearLayout parentLayout = findViewById(R.id.layout_beli);
        parentLayout.setOnClickListener(view -> onItem41209Clicked(view));
        MenuEntry item = new MenuEntry("41209","",parentLayout);
        serviceItems.add(item);

        LinearLayout parentLayout2 = findViewById(R.id.layout_beli2);
        newimg = findViewById(R.id.gambar_btn_beli2);
        Glide.with(this).load(R.drawable.pln).override(144,144).into(newimg);
        parentLayout2.setOnClickListener(view -> onItem41210Clicked(view));
        item = new MenuEntry("41210","",parentLayout2);
        serviceItems.add(item);

        LinearLayout parentLayout3 = findViewById(R.id.layout_beli3);
        newimg = findViewById(R.id.gambar_btn_beli3);
        Glide.with(this).load(R.drawable.tagihan).override(144,144).into(newimg);
        // Tiles and codes are not in numeric order; the third tile opens 41803, and the filter
        // below works on the code, not the tile position.
        parentLayout3.setOnClickListener(view -> onItem41803Clicked(view));
        item = new MenuEntry("41803","",parentLayout3);
        serviceItems.add(item);

        LinearLayout parentLayout4 = findViewById(R.id.layout_beli4);
        newimg = findViewById(R.id.gambar_btn_beli4);
        Glide.with(this).load(R.drawable.gas).override(144,144).into(newimg);
        parentLayout4.setOnClickListener(view -> onItem354215Clicked(view));
        item = new MenuEntry("354215","",parentLayout4);
        serviceItems.add(item);

        LinearLayout parentLayout5 = findViewById(R.id.layout_beli5);
        newimg = findViewById(R.id.gambar_btn_beli5);
        Glide.with(this).load(R.drawable.inject).override(144,144).into(newimg);
        parentLayout5.setOnClickListener(view -> onItem360589Clicked(view));
        item = new MenuEntry("360589","",parentLayout5);
        serviceItems.add(item);

        LinearLayout parentLayout6 = findViewById(R.id.layout_beli6);
        newimg = findViewById(R.id.gambar_btn_beli6);
        Glide.with(this).load(R.drawable.multi).override(144,144).into(newimg);
        parentLayout6.setOnClickListener(view -> onItem359056Clicked(view));
        item = new MenuEntry("359056","",parentLayout6);
        serviceItems.add(item);

        LinearLayout parentLayout7 = findViewById(R.id.layout_beli7);
        newimg = findViewById(R.id.gambar_btn_beli7);
        Glide.with(this).load(R.drawable.telco).override(144,144).into(newimg);
        parentLayout7.setOnClickListener(view -> onItem127022Clicked(view));
        item = new MenuEntry("127022","",parentLayout7);
        serviceItems.add(item);

        LinearLayout parentLayout8 = findViewById(R.id.layout_beli8);
        newimg = findViewById(R.id.gambar_btn_beli8);
        Glide.with(this).load(R.drawable.asuransi).override(144,144).into(newimg);
        parentLayout8.setOnClickListener(view -> onItem127029Clicked(view));
        item = new MenuEntry("127029","",parentLayout8);
        serviceItems.add(item);

        LinearLayout parentLayout9 = findViewById(R.id.layout_beli9);
        newimg = findViewById(R.id.gambar_btn_beli9);
        Glide.with(this).load(R.drawable.pasca).override(144,144).into(newimg);
        parentLayout9.setOnClickListener(view -> onItem127023Clicked(view));
        item = new MenuEntry("127023","",parentLayout9);
        serviceItems.add(item);

        LinearLayout parentLayout10 = findViewById(R.id.layout_beli10);
        newimg = findViewById(R.id.gambar_btn_beli10);
        Glide.with(this).load(R.drawable.pdam).override(144,144).into(newimg);
        parentLayout10.setOnClickListener(view -> onItem127024Clicked(view));
        item = new MenuEntry("127024","",parentLayout10);
        serviceItems.add(item);

        LinearLayout parentLayout11 = findViewById(R.id.layout_beli11);
        newimg = findViewById(R.id.gambar_btn_beli11);
        Glide.with(this).load(R.drawable.tv).override(144,144).into(newimg);
        parentLayout11.setOnClickListener(view -> onItem127025Clicked(view));
        item = new MenuEntry("127025","",parentLayout11);
        serviceItems.add(item);

        LinearLayout parentLayout12 = findViewById(R.id.layout_beli12);
        newimg = findViewById(R.id.gambar_btn_beli12);
        Glide.with(this).load(R.drawable.dompetdigital).override(144,144).into(newimg);
        parentLayout12.setOnClickListener(view -> onItem127026Clicked(view));
        item = new MenuEntry("127026","",parentLayout12);
        serviceItems.add(item);

        LinearLayout parentLayout13 = findViewById(R.id.layout_beli13);
        newimg = findViewById(R.id.gambar_btn_beli13);
        Glide.with(this).load(R.drawable.data).override(144,144).into(newimg);
        parentLayout13.setOnClickListener(view -> onItem63290Clicked(view));
        item = new MenuEntry("63290","",parentLayout13);
        serviceItems.add(item);

        LinearLayout parentLayout14 = findViewById(R.id.layout_beli14);
        newimg = findViewById(R.id.gambar_btn_beli14);
        Glide.with(this).load(R.drawable.globaltheme).override(144,144).into(newimg);
        parentLayout14.setOnClickListener(view -> onItem41217Clicked(view));
        item = new MenuEntry("41217","",parentLayout14);
        serviceItems.add(item);

        LinearLayout parentLayout15 = findViewById(R.id.layout_beli15);
        newimg = findViewById(R.id.gambar_btn_beli15);
        Glide.with(this).load(R.drawable.globalku).override(144,144).into(newimg);
        parentLayout15.setOnClickListener(view -> onItem41215Clicked(view));
        item = new MenuEntry("41215","",parentLayout15);
        serviceItems.add(item);

        LinearLayout parentLayout16 = findViewById(R.id.layout_beli16);
        newimg = findViewById(R.id.gambar_btn_beli16);
        Glide.with(this).load(R.drawable.obs).override(144,144).into(newimg);
        parentLayout16.setOnClickListener(view -> onItem81459Clicked(view));
        item = new MenuEntry("81459","",parentLayout16);
        serviceItems.add(item);

        LinearLayout parentLayout17 = findViewById(R.id.layout_beli17);
        newimg = findViewById(R.id.gambar_btn_beli17);
        Glide.with(this).load(R.drawable.multigame).override(144,144).into(newimg);
        parentLayout17.setOnClickListener(view -> onItem41216Clicked(view));
        item = new MenuEntry("41216","",parentLayout17);
        serviceItems.add(item);

        LinearLayout parentLayout18 = findViewById(R.id.layout_beli18);
        newimg = findViewById(R.id.gambar_btn_beli18);
        Glide.with(this).load(R.drawable.topupwallet).override(144,144).into(newimg);
        parentLayout18.setOnClickListener(view -> onItem41218Clicked(view));
        item = new MenuEntry("41218","",parentLayout18);
        serviceItems.add(item);

        LinearLayout parentLayout19 = findViewById(R.id.layout_beli19);
        newimg = findViewById(R.id.gambar_btn_beli19);
        Glide.with(this).load(R.drawable.billpay).override(144,144).into(newimg);
        parentLayout19.setOnClickListener(view -> onItem41228Clicked(view));
        item = new MenuEntry("41228","",parentLayout19);
        serviceItems.add(item);

        LinearLayout parentLayout20 = findViewById(R.id.layout_beli20);
        newimg = findViewById(R.id.gambar_btn_beli20);
        Glide.with(this).load(R.drawable.ovo).override(144,144).into(newimg);
        parentLayout20.setOnClickListener(view -> onItem154188Clicked(view));
        item = new MenuEntry("154188","",parentLayout20);
        serviceItems.add(item);

        LinearLayout parentLayout21 = findViewById(R.id.layout_beli21);
        newimg = findViewById(R.id.gambar_btn_beli21);
        Glide.with(this).load(R.drawable.pelni).override(144,144).into(newimg);
        parentLayout21.setOnClickListener(view -> onItem41300Clicked(view));
        item = new MenuEntry("41300","",parentLayout21);
        serviceItems.add(item);

        LinearLayout parentLayout22 = findViewById(R.id.layout_beli22);
        newimg = findViewById(R.id.gambar_btn_beli22);
        Glide.with(this).load(R.drawable.tol).override(144,144).into(newimg);
        parentLayout22.setOnClickListener(view -> onItem41301Clicked(view));
        item = new MenuEntry("41301","",parentLayout22);
        serviceItems.add(item);

        LinearLayout parentLayout23 = findViewById(R.id.layout_beli23);
        newimg = findViewById(R.id.gambar_btn_beli23);
        Glide.with(this).load(R.drawable.kai).override(144,144).into(newimg);
        parentLayout23.setOnClickListener(view -> onItem41302Clicked(view));
        item = new MenuEntry("41302","",parentLayout23);
        serviceItems.add(item);

        LinearLayout parentLayout24 = findViewById(R.id.layout_beli24);
        newimg = findViewById(R.id.gambar_btn_beli24);
        Glide.with(this).load(R.drawable.maskapai).override(144,144).into(newimg);
        parentLayout24.setOnClickListener(view -> onItem41303Clicked(view));
        item = new MenuEntry("41303","",parentLayout24);
        serviceItems.add(item);

        LinearLayout parentLayout25 = findViewById(R.id.layout_beli25);
        newimg = findViewById(R.id.gambar_btn_beli25);
        Glide.with(this).load(R.drawable.fastpay).override(144,144).into(newimg);
        parentLayout25.setOnClickListener(view -> onItem41304Clicked(view));
        item = new MenuEntry("41304","",parentLayout25);
        serviceItems.add(item);

        LinearLayout parentLayout26 = findViewById(R.id.layout_beli26);
        newimg = findViewById(R.id.gambar_btn_beli26);
        Glide.with(this).load(R.drawable.samsat).override(144,144).into(newimg);
        parentLayout26.setOnClickListener(view -> onItem43329Clicked(view));
        item = new MenuEntry("43329","",parentLayout26);
        serviceItems.add(item);

        LinearLayout parentLayout27 = findViewById(R.id.layout_beli27);
        newimg = findViewById(R.id.gambar_btn_beli27);
        Glide.with(this).load(R.drawable.ufo).override(144,144).into(newimg);
        parentLayout27.setOnClickListener(view -> onItem127493Clicked(view));
        item = new MenuEntry("127493","",parentLayout27);
        serviceItems.add(item);

        LinearLayout parentLayout28 = findViewById(R.id.layout_beli28);
        newimg = findViewById(R.id.gambar_btn_beli28);
        Glide.with(this).load(R.drawable.paket).override(144,144).into(newimg);
        parentLayout28.setOnClickListener(view -> onItem127494Clicked(view));
        item = new MenuEntry("127494","",parentLayout28);
        serviceItems.add(item);

        LinearLayout parentLayout29 = findViewById(R.id.layout_beli29);
        newimg = findViewById(R.id.gambar_btn_beli29);
        Glide.with(this).load(R.drawable.thwallet).override(144,144).into(newimg);
        parentLayout29.setOnClickListener(view -> onItem41298Clicked(view));
        item = new MenuEntry("41298","",parentLayout29);
        serviceItems.add(item);

        LinearLayout parentLayout30 = findViewById(R.id.layout_beli30);
        newimg = findViewById(R.id.gambar_btn_beli30);
        Glide.with(this).load(R.drawable.taktis).override(144,144).into(newimg);
        parentLayout30.setOnClickListener(view -> onItem41297Clicked(view));
        item = new MenuEntry("41297","",parentLayout30);
        serviceItems.add(item);

        LinearLayout parentLayout31 = findViewById(R.id.layout_beli31);
        newimg = findViewById(R.id.gambar_btn_beli31);
        Glide.with(this).load(R.drawable.saham).override(144,144).into(newimg);
        parentLayout31.setOnClickListener(view -> onItem42000Clicked(view));
        item = new MenuEntry("42000","",parentLayout31);
        serviceItems.add(item);

        LinearLayout parentLayout32 = findViewById(R.id.layout_beli32);
        newimg = findViewById(R.id.gambar_btn_beli32);
        Glide.with(this).load(R.drawable.oket).override(144,144).into(newimg);
        parentLayout32.setOnClickListener(view -> onItem45358Clicked(view));
        item = new MenuEntry("45358","",parentLayout32);
        serviceItems.add(item);

        LinearLayout parentLayout33 = findViewById(R.id.layout_beli33);
        newimg = findViewById(R.id.gambar_btn_beli33);
        Glide.with(this).load(R.drawable.infopelanggan).override(144,144).into(newimg);
        parentLayout33.setOnClickListener(view -> onItem96928Clicked(view));
        item = new MenuEntry("96928","",parentLayout33);
        serviceItems.add(item);

        LinearLayout parentLayout34 = findViewById(R.id.layout_beli34);
        newimg = findViewById(R.id.gambar_btn_beli34);
        Glide.with(this).load(R.drawable.olinfo).override(144,144).into(newimg);
        parentLayout34.setOnClickListener(view -> onItem96929Clicked(view));
        item = new MenuEntry("96929","",parentLayout34);
        serviceItems.add(item);

        LinearLayout parentLayout35 = findViewById(R.id.layout_beli35);
        newimg = findViewById(R.id.gambar_btn_beli35);
        Glide.with(this).load(R.drawable.call).override(144,144).into(newimg);
        parentLayout35.setOnClickListener(view -> onItem96931Clicked(view));
        item = new MenuEntry("96931","",parentLayout35);
        serviceItems.add(item);

        // The last four tiles follow the same steps as the numbered ones; their MenuEntry codes
        // match the handlers they open.
        LinearLayout lytFreeTransfer = findViewById(R.id.layout_beli36);
        newimg = findViewById(R.id.gambar_btn_beli36);
        Glide.with(this).load(R.drawable.free_transfer).override(144,144).into(newimg);
        lytFreeTransfer.setOnClickListener(view -> onItem164757Clicked(view));
        item = new MenuEntry("164757","",lytFreeTransfer);
        serviceItems.add(item);

        LinearLayout lytGuideline = findViewById(R.id.layout_beli37);
        newimg = findViewById(R.id.gambar_btn_beli37);
        Glide.with(this).load(R.drawable.guideline).override(144,144).into(newimg);
        lytGuideline.setOnClickListener(view -> onItem127498Clicked(view));
        item = new MenuEntry("127498","",lytGuideline);
        serviceItems.add(item);

        LinearLayout lytJadwal = findViewById(R.id.layout_beli38);
        newimg = findViewById(R.id.gambar_btn_beli38);
        Glide.with(this).load(R.drawable.penjadwalan).override(144,144).into(newimg);
        lytJadwal.setOnClickListener(view -> onItem127499Clicked(view));
        item = new MenuEntry("127499","",lytJadwal);
        serviceItems.add(item);


        LinearLayout lytDP = findViewById(R.id.layout_beli39);
        newimg = findViewById(R.id.gambar_btn_beli39);
        Glide.with(this).load(R.drawable.digitalpayment).override(144,144).into(newimg);
        lytDP.setOnClickListener(view -> onItem127500Clicked(view));
        item = new MenuEntry("127500","",lytDP);
        serviceItems.add(item);

        // the member is read when the view model is made, before the session observer first runs
        menuFilter = userStore.getProfile().getValue().getFilterKey();
        // menus listed in the filter are hidden
        for(int i=0; i<serviceItems.size(); i++){
            item = (MenuEntry) serviceItems.get(i);
            // The filter is wrapped in "|" at both ends, so a filter of "41209|41210" is passed as
            // "|41209|41210|" and the first and last codes sit between separators like the others.
            boolean hidden = AppUtils.containsCode(item.getKey(), "|"+menuFilter+"|");
            View div = item.getView();
            // Each tile is set to shown or hidden explicitly, so the result does not depend on its
            // visibility in the layout.
            if(hidden) {
                div.setVisibility(View.GONE);
            }else{
                div.setVisibility(View.VISIBLE);
            }
        }
        final SharedPreferences globalSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once; a change of the "pesanalertaktif" preference while this screen exists is not
        // seen by the receiver.
        alertEnabled = globalSharedPreferences.getBoolean("pesanalertaktif", true);
        // Touching the dim layer collapses an expanded sheet and hides the keyboard without
        // consuming the touch.
        findViewById(R.id.dim_layer).setOnTouchListener((view, event) -> onSheetTouched(view, event));
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View sheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View sheet, int newState) {
                // An expanded sheet is locked against dragging and marked in sheetExpanded; any
                // other state makes it draggable again and clears the flag.
                if(newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setDraggable(false);
                    sheetExpanded = true;
                }else{
                    bottomSheet.setDraggable(true);
                    sheetExpanded = false;
                }
            }
        });
        findViewById(R.id.dim_layer_back).setOnClickListener(view -> collapseSheet(view));
        // An empty list and adapter exist before the first reply, so onResult can append to
        // scheduleItems even when the first page it sees has a count above 20.
        scheduleItems = new ArrayList();
        listAdapter = new ScheduleAdapter(this,scheduleItems);
        // Three repeat labels; their positions 0 to 2 are what selectRepeatMode turns into repeat
        // values "1" to "3".
        repeatLabels.add(getApplicationContext().getString(R.string.btn_single));
        repeatLabels.add(getApplicationContext().getString(R.string.btn_daily));
        repeatLabels.add(getApplicationContext().getString(R.string.btn_weekly));
        // Seven weekday labels, so weekday values "1" to "7" select spinner positions 0 to 6.
        ArrayList weekdays = new ArrayList();
        weekdays.add(getApplicationContext().getString(R.string.days1));
        weekdays.add(getApplicationContext().getString(R.string.days2));
        weekdays.add(getApplicationContext().getString(R.string.days3));
        weekdays.add(getApplicationContext().getString(R.string.days4));
        weekdays.add(getApplicationContext().getString(R.string.days5));
        weekdays.add(getApplicationContext().getString(R.string.days6));
        weekdays.add(getApplicationContext().getString(R.string.days7));
        weekdayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,weekdays);
        weekdayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only days 1 to 28 can be chosen, which is why showScheduleForm turns a default past the
        // 28th into 1.
        String[] days = {"   1 ","   2 ","   3 ","   4 ","   5 ","   6 ","   7 ","   8 ","   9 ","  10  ","  11  ","  12  ","  13  ","  14  ","  15  ","  16  ","  17  ","  18  ","  19  ","  20  ","  21  ","  22  ","  23  ","  24  ","  25  ","  26  ","  27  ","  28  "};
        dayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,days);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // These formats and the two spinner adapters above must exist before any showScheduleForm
        // call, including the ones at the end of this method. Locale.US keeps month abbreviations
        // the same on every device.
        dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        shownCount=0;
        // deliverListResult delivers list results through this reference.
        listener=this;

        // Each extra fills a field SaveScheduleTask sends, falling back to an empty string, so a
        // form opened from them below posts these values.
        if(intent.hasExtra("id")){
            productCode = intent.getStringExtra("id");
        }else{
            productCode = "";
        }
        if(intent.hasExtra("namaproduk")){
            productName = intent.getStringExtra("namaproduk");
        }else{
            productName = "";
        }
        if(intent.hasExtra("namaprovider")){
            providerName = intent.getStringExtra("namaprovider");
        }else{
            providerName = "";
        }
        if(intent.hasExtra("tujuan")){
            destination = intent.getStringExtra("tujuan");
        }else{
            destination = "";
        }
        if(intent.hasExtra("qty")){
            quantity = intent.getStringExtra("qty");
        }else{
            quantity = "";
        }
        if(intent.hasExtra("enduser")){
            endUser = intent.getStringExtra("enduser");
        }else{
            endUser = "";
        }
        if(intent.hasExtra("descnotujuan")){
            destinationNote = intent.getStringExtra("descnotujuan");
        }else{
            destinationNote = "";
        }
        if(intent.hasExtra("titleqty")){
            quantityTitle = intent.getStringExtra("titleqty");
        }else{
            quantityTitle = "";
        }
        if(intent.hasExtra("titlenoenduser")){
            endUserTitle = intent.getStringExtra("titlenoenduser");
        }else{
            endUserTitle = "";
        }

        // An "output" extra is parsed and its "0101" array searched for entries whose "kode"
        // equals the "id" extra; a match opens a new-schedule form with that entry's "bnama" and
        // "nama" as provider and product names and the extras for the rest. Several matches open
        // several forms, each replacing detailDialog. Unparseable JSON is only logged.
        if(intent.hasExtra("output") && !intent.getStringExtra("output").equals("")){
            ArrayList schedules = new ArrayList();
            try{
                outputObject = new JSONObject(intent.getStringExtra("output"));
                outputArray = outputObject.getJSONArray("0101");
                if(outputArray.length() > 0){
                    for(int i=0; i<outputArray.length(); i++){
                        JSONObject outputEntry = outputArray.getJSONObject(i);
                        HashMap outputData = new HashMap();
                        if(productCode.equals(outputEntry.getString("kode"))){
                            showScheduleForm("",outputEntry.getString("kode"),outputEntry.getString("bnama"),outputEntry.getString("nama"),destination,quantity,endUser,destinationNote,quantityTitle,endUserTitle,"","","","","");
                        }
                    }
                }
            }catch(JSONException ex){
                ex.printStackTrace();
            }
        }else if(intent.hasExtra("id") && intent.hasExtra("tujuan") && (!intent.getStringExtra("id").equals("")) && (!intent.getStringExtra("tujuan").equals("")) ){
            showScheduleForm("",productCode,providerName,productName,destination,quantity,endUser,destinationNote,quantityTitle,endUserTitle,"","","","","");
        }
    }

    /**
     * Adds the main menu and styles its search field with the primary dark colour for text and
     * hint.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_find);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Integer.MAX_VALUE lets the expanded search field take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        EditText searchText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchText.setHintTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        searchText.setTextColor(ContextCompat.getColor(this, R.color.primary_dark));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.hint_schedule_search));
        // Both callbacks return false, so SearchView keeps its default submit, which launches a
        // search intent built from the searchable info set above.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    /**
     * A new receiver is made and registered on every resume and dropped in onPause, so status
     * broadcasts are handled only while this screen is in the foreground.
     */
    @Override
    protected void onResume(){
        super.onResume();
        globals.setCurrentActivity(this);
        updateReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                // A broadcast is handled only with action <package>.updsts, "act" equal to
                // "alert", and both "judul" and "pesan" present; alertEnabled then decides whether
                // anything is shown.
                if(intent.getAction().equals(getPackageName()+".updsts") && intent.getStringExtra("act").equals("alert") && intent.getStringExtra("judul")!=null && intent.getStringExtra("pesan")!=null){
                    if(alertEnabled) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Removes this app's notification with id 0 before the message appears in
                        // a dialog.
                        notificationManager.cancel(0);
                        String pesan = intent.getStringExtra("pesan");
                        AlertDialog.Builder alertDialog=null;
                        // A transaction message gets a second button to its receipt: "idtrx" must
                        // pass StringUtils.isNumeric and not be "0", and the lower-cased message
                        // must contain "sukses", "berhasil" or "success". For example idtrx "123"
                        // with "Transaksi Sukses" qualifies, while idtrx "0" does not.
                        if(intent.getStringExtra("idtrx")!=null && StringUtils.isNumeric(intent.getStringExtra("idtrx")) && (!intent.getStringExtra("idtrx").equals("0")) && (pesan.toLowerCase().contains("sukses") || pesan.toLowerCase().contains("berhasil") || pesan.toLowerCase().contains("success")) ) {
                            alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this)
                                    .setTitle(intent.getStringExtra("judul"))
                                    .setMessage(pesan)
                                    .setPositiveButton("OK", (dialog, which) -> closeOnOk(dialog, which))
                                    .setNegativeButton(getApplicationContext().getString(R.string.toast2leng1), (dialog, which) -> openTransaction(intent, dialog, which));
                        }else{
                            // Otherwise a non-empty "gbc" picks the custom image dialog, which
                            // shows itself; alertDialog stays null, so the show call further down
                            // is skipped for it.
                            if(intent.getStringExtra("gbc") != null && (!intent.getStringExtra("gbc").equals("")) ){
                                String gbc = (intent.getStringExtra("gbc")!=null)?intent.getStringExtra("gbc"):"";
                                String lbc = (intent.getStringExtra("lbc")!=null)?intent.getStringExtra("lbc"):"";
                                String tb1 = (intent.getStringExtra("tb1")!=null)?intent.getStringExtra("tb1"):"";
                                String tb2 = (intent.getStringExtra("tb2")!=null)?intent.getStringExtra("tb2"):"";
                                // trgbc defaults to "2"; only "1" opens links inside
                                // WebViewActivity, and any other value hands the "lbc" link to the
                                // system with ACTION_VIEW.
                                String trgbc = (intent.getStringExtra("trgbc")!=null)?intent.getStringExtra("trgbc"):"2";

                                Dialog imageDialog = new Dialog(JadwalTrxActivity.this);
                                imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                imageDialog.setContentView(R.layout.dialog_custom);
                                imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                imageDialog.setCancelable(false);
                                // set the custom dialog components - text, image and button
                                Button btnyes = imageDialog.findViewById(R.id.dialog_button_yes);
                                Button btnno = imageDialog.findViewById(R.id.dialog_button_no);
                                ImageView ns_img = imageDialog.findViewById(R.id.notification_image);
                                TextView ns_title = imageDialog.findViewById(R.id.dialog_title);
                                TextView ns_content = imageDialog.findViewById(R.id.dialog_content);
                                ns_title.setText(intent.getStringExtra("judul"));
                                ns_content.setText(pesan);
                                ns_img.setScaleType(ImageView.ScaleType.FIT_XY);
                                // The image is loaded by Glide from the "gbc" value and is
                                // clickable only when a link is set.
                                Glide.with(JadwalTrxActivity.this).load(gbc).into(ns_img);
                                if(!lbc.equals("")){
                                    ns_img.setOnClickListener(v -> onImageClicked(trgbc,lbc,v));
                                }

                                // The first button needs both a label in "tb1" and a link in
                                // "lbc"; without either it is hidden, and only the image, when
                                // "lbc" is set, leads anywhere.
                                if(!tb1.equals("") && !lbc.equals("")){
                                    btnyes.setText(tb1);
                                    btnyes.setVisibility(View.VISIBLE);
                                    btnyes.setOnClickListener(v -> onButtonClicked(trgbc,lbc,v));
                                }else{
                                    btnyes.setVisibility(View.GONE);
                                }

                                // Without "tb2" the second button keeps the label from the layout;
                                // it is the only way to close this dialog, which is not
                                // cancelable.
                                if(!tb2.equals("")){
                                    btnno.setText(tb2);
                                }
                                btnno.setOnClickListener(v -> closeDialogView(imageDialog,v));
                                imageDialog.show();
                            }else {
                                alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this)
                                        .setTitle(intent.getStringExtra("judul"))
                                        .setMessage(pesan)
                                        .setPositiveButton("OK", (dialog, which) -> closeOnAlert(dialog, which));
                            }
                        }


                        if(alertDialog!=null){
                            alertDialog.show();
                        }
                    }
                }
            }

            // Opens StrukTransaksi with the broadcast's "idtrx" as "kodedata", then closes the
            // alert.
            private void openTransaction(Intent intent, DialogInterface dialog, int which) {
                Intent trx = new Intent(getApplicationContext(),StrukTransaksi.class);
                trx.putExtra("kodedata", intent.getStringExtra("idtrx"));
                startActivity(trx);
                dialog.cancel();
            }

            // Image click and first button open the same link in the same way, chosen by trgbc.
            private void onImageClicked(String trgbc, String lbc, View v) {
                Intent browse;
                if(trgbc.equals("1")){
                    browse = new Intent(getApplicationContext(), WebViewActivity.class );
                    browse.putExtra("target",lbc);
                }else{
                    browse = new Intent( Intent.ACTION_VIEW, Uri.parse( lbc ) );
                }
                startActivity( browse );
            }

            private void onButtonClicked(String trgbc, String lbc, View v) {
                Intent browse;
                if(trgbc.equals("1")){
                    browse = new Intent(getApplicationContext(), WebViewActivity.class );
                    browse.putExtra("target",lbc);
                }else{
                    browse = new Intent( Intent.ACTION_VIEW, Uri.parse( lbc ) );
                }
                startActivity( browse );
            }
        };
        try{
            // The receiver takes only broadcasts sent within the app: from Android 13 it is
            // registered as not exported; before that, where the flag is ignored, it requires the
            // app's own signature permission (declared in the manifest).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(updateReceiver,new IntentFilter(getPackageName()+".updsts"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(updateReceiver,new IntentFilter(getPackageName()+".updsts"), getPackageName()+".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * The null check and reset let onStop run after onPause without unregistering the same
     * receiver twice, which would throw IllegalArgumentException.
     */
    @Override
    protected void onPause(){
        super.onPause();
        if(updateReceiver!=null){
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Usually finds updateReceiver already null from onPause and unregisters only a receiver that
     * is still set.
     */
    @Override
    protected void onStop(){
        super.onStop();
        if(updateReceiver!=null){
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    /**
     * Reload asks for the first page with no filter, dropping any search filter in use; the
     * bottom-sheet item opens the tile sheet.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch(id){
            case R.id.reload_widget:
                requestSchedules("0","","","");
                return true;
            case R.id.bottomsheet:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

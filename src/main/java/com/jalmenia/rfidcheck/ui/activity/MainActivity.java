/*
 * Drives the monthly records screen: each way of choosing a month (first load, refresh, prev/next,
 * date picker) rewrites calendar and calls startRequest, which resets paging and calls
 * selectQuantity. selectQuantity either takes the month from prefDataMap or posts one request per
 * page, chaining the next page from the response callback and appending each page's list to
 * quantityData. setView then splits the records into week groups for MainListAdapter, fills the
 * header totals and writes the cache back. Any failed request sends the user to LoginActivity.
 */
package com.jalmenia.rfidcheck.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.data.PaginationInfoData;
import com.jalmenia.rfidcheck.data.QuantityData;
import com.jalmenia.rfidcheck.data.RFIDData;
import com.jalmenia.rfidcheck.data.RFIDHeaderData;
import com.jalmenia.rfidcheck.https.GsonRequest;
import com.jalmenia.rfidcheck.ui.adapter.MainListAdapter;
import com.jalmenia.rfidcheck.ui.fragment.PriceDialogFragment;
import com.jalmenia.rfidcheck.utils.CommonPrefManager;
import com.jalmenia.rfidcheck.utils.LogManager;
import com.jalmenia.rfidcheck.utils.NumberFormatManager;
import com.jalmenia.rfidcheck.utils.RequestManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Shows one month of RFID quantity records for the tag, dong and ho passed in, grouped by week.
 * Months before the current one are cached in prefDataMap under "yyyyMM" keys and persisted
 * through prefManager.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    //Variables
    private CommonPrefManager prefManager;
    /**
     * Loaded from prefManager in initData, replaced by an empty map when nothing is stored, and
     * written back whole at the end of each setView.
     */
    private HashMap<String, QuantityData> prefDataMap;
    /**
     * The month on screen; its DAY_OF_MONTH is also the last day sent as endchdate, so navigation
     * moves it to the month's last day while refresh leaves it at today.
     */
    private Calendar calendar;
    private String tag, dong, ho;
    /**
     * Holds page 1 of the server response with the lists of later pages appended, or the cached
     * entry for the month.
     */
    private QuantityData quantityData;
    private int totalPage, currentPage;
    private float priceUnit;

    //View
    private RelativeLayout progress_layout;
    private ImageButton menu_btn, refresh_btn;
    private ExpandableListView week_lv;
    private TextView month_tv, year_tv;
    private LinearLayout date_layout;

    //HeaderView
    private View headerView;
    private LinearLayout prev_layout, next_layout;
    private TextView amount_tv, price_tv, recentDate_tv, recentAmount_tv;

    //Adapter
    private MainListAdapter adapter;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_main);

        //init View
        slideMenu_layout = findViewById(R.id.slideMenu_layout);
        drawer_layout = findViewById(R.id.drawer_layout);
        menu_btn = findViewById(R.id.menu_btn);
        refresh_btn = findViewById(R.id.refresh_btn);
        month_tv = findViewById(R.id.month_tv);
        year_tv = findViewById(R.id.year_tv);
        week_lv = findViewById(R.id.week_lv);
        progress_layout = findViewById(R.id.progress_layout);
        date_layout = findViewById(R.id.date_layout);

        //event
        menu_btn.setOnClickListener(this);
        refresh_btn.setOnClickListener(this);
        // onClick has no case for this overlay; registering the listener makes it clickable, so
        // taps during loading land on it instead of the views underneath.
        progress_layout.setOnClickListener(this);
        date_layout.setOnClickListener(this);

        //HeaderView
        makeHeaderView();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent the screen falls back to the login screen with no_info_err.
        if (intent != null) {
            tag = intent.getStringExtra(key_tag);
            dong = intent.getStringExtra(key_dong);
            ho = intent.getStringExtra(key_ho);

            //get pref
            prefManager = CommonPrefManager.getInstance(this);
            String stored_tag = prefManager.getTag();
            String stored_dong = prefManager.getDong();
            String stored_ho = prefManager.getHo();
            // Any one differing value, such as the same tag with another ho, drops every cached
            // month, so the cache only holds records of the stored identity.
            if (!tag.equals(stored_tag) || !dong.equals(stored_dong) || !ho.equals(stored_ho)) {
                //remove stored quantity Data!
                prefManager.removeQuantityData();
                prefManager.setTag(tag);
                prefManager.setDong(dong);
                prefManager.setHo(ho);
            }

            calendar = Calendar.getInstance();
            prefDataMap = prefManager.getQuantityData();
            if (prefDataMap == null) {
                prefDataMap = new HashMap<>();
            }
            priceUnit = prefManager.getPriceUnit();

            Toast.makeText(this, R.string.moneyAlert, Toast.LENGTH_SHORT).show();

            //start Request
            startRequest();

        } else {
            failLogin(R.string.no_info_err);
        }
    }

    //SlideMenuFragment on another screen asks for the priceDialog
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying the price-dialog flag open the dialog; the flag defaults to false.
        if (intent.getBooleanExtra(key_priceDialog, false)) {
            openPriceDialog();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_btn:         //slideMenu
                this.openSlideMenu();
                break;

            case R.id.date_layout:      //DatePicker
                // The picker opens on the calendar's current date; only the chosen year and month
                // matter, since dateSetListener moves the day to the month's end.
                DatePickerDialog dialog = new DatePickerDialog(
                        this
                        , dateSetListener
                        , calendar.get(Calendar.YEAR)
                        , calendar.get(Calendar.MONTH)
                        , calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;

            case R.id.refresh_btn:      //현재 날짜로 바꿔서 새로고침
                // A fresh calendar sits on today, so endchdate is today's day; the current month
                // is never cached, so this always goes to the server.
                calendar = Calendar.getInstance();
                startRequest();
                break;

            case R.id.next_layout:      //다음 month Data
                calendar.add(Calendar.MONTH, 1);
                // Calendar.add clamps to the new month's length, so day 31 plus one month lands on
                // day 30 of a 30-day month; setting the actual maximum then puts the range end on
                // the last day, e.g. day 30 stepped into a 31-day month becomes day 31.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                startRequest();
                break;

            case R.id.prev_layout:      //이전 month Data
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                startRequest();
                break;
        }
    }

    private void makeHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_main, null);
        prev_layout = headerView.findViewById(R.id.prev_layout);
        next_layout = headerView.findViewById(R.id.next_layout);
        amount_tv = headerView.findViewById(R.id.amount_tv);
        price_tv = headerView.findViewById(R.id.price_tv);
        recentDate_tv = headerView.findViewById(R.id.recentDate_tv);
        recentAmount_tv = headerView.findViewById(R.id.recentAmount_tv);

        //event
        prev_layout.setOnClickListener(this);
        next_layout.setOnClickListener(this);
    }

    /**
     * Rereads the unit and reruns startRequest so the header price is rebuilt; a cached month is
     * redrawn without a request.
     */
    public void updatePrice() {
        priceUnit = prefManager.getPriceUnit();

        startRequest();
    }

    //DatePickerDialog
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth, 0 ,0 ,0);
            calendar.set(Calendar.MILLISECOND, 0);
            // As with prev and next, the day moves to the month's last day, so the request covers
            // the whole month even if an earlier day was picked.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

            startRequest();
        }
    };

    //login 실패(잘못된 정보 입력 시)
    private void failLogin(int err_id) {
        //show err message
        Toast.makeText(this, err_id, Toast.LENGTH_SHORT).show();

        //go to LoginActivity
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //priceDialog
    public void openPriceDialog() {
        PriceDialogFragment priceFragment = new PriceDialogFragment();
        priceFragment.show(getSupportFragmentManager(),"dialog");
    }

    //실행
    private void startRequest() {
        // The overlay stays visible until setView hides it; on a failed request failLogin finishes
        // this screen instead.
        progress_layout.setVisibility(View.VISIBLE);    //로딩 시작

        //빠른 반응을 위해, 저장된 정보가 없을 때만 요청하도록 설정
        currentPage = 1;
        totalPage = 1;
        int month = calendar.get(Calendar.MONTH)+1;
        int year = calendar.get(Calendar.YEAR);
        // Concatenating with "" passes a String; setText with a bare int would be taken as a
        // string resource id.
        month_tv.setText(""+ month);
        year_tv.setText(""+ year);
        selectQuantity();
    }

    //data select
    private void selectQuantity() {
        //check stored data
        String key = String.format("%04d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
        // A cached month is shown straight away, with no request and no paging.
        if (prefDataMap.containsKey(key)) {
            quantityData = prefDataMap.get(key);
            setView();
        }
        else {
            //server request
            String url = getString(R.string.url_selectQuantity);
            HashMap<String, String> params = new HashMap<>();
            params.put(tagprintcd, tag);
            params.put(aptdong, dong);
            params.put(apthono, ho);
            // The key already holds the year and month, so the start is its first day; e.g. with
            // the calendar on day 9, endchdate is the key followed by "09".
            params.put(startchdate, key + "01");
            params.put(endchdate, key+ String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH)));
            // Every page reuses the same parameters except this one, which follows currentPage as
            // the callback advances it.
            params.put(pageIndex, ""+currentPage);
            params.put(key_authkey, authkey);
            //request 실행하기
            GsonRequest<QuantityData> request = new GsonRequest<>(
                    Request.Method.POST
                    ,url
                    , params
                    , QuantityData.class
                    , new Response.Listener<QuantityData>() {
                @Override
                public void onResponse(QuantityData response) {
                    //성공했을 때
                    if ((response != null) && (QuantityData.SUCCESS.equals(response.getMsgCode()))) {
                        //저장하고 setView
                        PaginationInfoData pagingInfo = response.getPaginationInfo();
                        currentPage = pagingInfo.getCurrentPageNo();
                        totalPage = pagingInfo.getTotalPageCount();

                        // Page 1 replaces quantityData, dropping any earlier month's records;
                        // later pages append their lists to it.
                        if (currentPage == 1) {
                            quantityData = response;
                        } else {
                            ArrayList<RFIDData> list = quantityData.getList();
                            list.addAll(response.getList());
                            quantityData.setList(list);
                        }

                        // Calling selectQuantity again posts the next page; the month is not in
                        // prefDataMap until setView runs, so the cache check misses and the
                        // request is sent. With 3 pages this gives three requests and one setView.
                        if (totalPage > currentPage) {  //다음 data 요청하기
                            currentPage++;
                            selectQuantity();
                        } else {    //totalPage == currentPage, 모든 요청이 끝났을 때
                            setView();
                        }
                    }
                    else {   //실패했을 때
                        // A response that is missing or carries a code other than SUCCESS logs the
                        // server message when there is one and returns to the login screen.
                        if (response != null) {
                            LogManager.e(response.getMsg());
                        }
                        failLogin(R.string.request_fail_err);
                    }
                }
            }
                    , new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //정보가 잘못된 경우 -> 로그인 화면으로 전환
                    LogManager.e(error.getLocalizedMessage());
                    // Any Volley error is reported as wrong login details and also returns to the
                    // login screen.
                    failLogin(R.string.no_info_err);
                }
            });

            RequestManager.getInstance(this).addToRequestQueue(request);
        }
    }

    //화면에 보여주기
    private void setView() {
        int requestMonth = calendar.get(Calendar.MONTH);
        int requestMonthNumber = requestMonth +1;   //selectMonth
        int requestYear = calendar.get(Calendar.YEAR);  //selectYear

        // A null list is treated as a month without records.
        ArrayList<RFIDData> list = quantityData.getList();
        if (list == null) {
            list = new ArrayList<>();
        }
        // The grouping below and the most-recent reading both take the list in the order sortList
        // leaves it, showing its first entry as the latest record.
        quantityData.sortList();

        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH);
        // The current month and those to come can still receive records, so they are never cached.
        // Only past months are put into prefDataMap.
        if ((currentYear == requestYear) && (currentMonth == requestMonth)) {   //이번 달 data면
            // Refresh appears only for the current month, and next is hidden so prev/next cannot
            // move beyond it.
            refresh_btn.setVisibility(View.VISIBLE);
            next_layout.setVisibility(View.GONE);
            if (list.size() > 0) {   //해당 월에 데이터가 있음 -> 무게 보여주기
                recentDate_tv.setText(list.get(0).getDttime());
                String doubleValue = NumberFormatManager.getDoubleText(new BigDecimal(list.get(0).getQtyvalue()));
                recentAmount_tv.setVisibility(View.VISIBLE);
                recentAmount_tv.setText(doubleValue);
                headerView.findViewById(R.id.recentUnit_tv).setVisibility(View.VISIBLE);
            } else {    //기록이 없는 경우
                // With no records, the date line shows the month number followed by the noData
                // text, and the amount and its unit are hidden.
                recentDate_tv.setText(requestMonthNumber + getString(R.string.noData));
                recentAmount_tv.setVisibility(View.GONE);
                headerView.findViewById(R.id.recentUnit_tv).setVisibility(View.GONE);
            }
        } else {        //이전 달 data면
            refresh_btn.setVisibility(View.GONE);   //refresh, next layout invisible
            next_layout.setVisibility(View.VISIBLE);
            //store Data, month 조회할 때마다 저장해 둠
            String key = String.format("%04d%02d", requestYear, requestMonthNumber);
            // Future months chosen through the picker are not before today, so they are not cached
            // either.
            if (calendar.before(today))
                prefDataMap.put(key, quantityData);
        }

        //make Data
        ArrayList<RFIDHeaderData> headerList = new ArrayList<>();
        HashMap<Integer, ArrayList<RFIDData>> childMap = new HashMap<>();
        RFIDHeaderData headerData = null;
        BigDecimal totalData = null;
        ArrayList<RFIDData> childList = null;
        // Records are grouped by runs of equal WEEK_OF_MONTH, and a header is stored when the week
        // changes. For example, weeks 3, 3, 2 give a week-3 header with count 2, a week-2 header
        // with count 1, and a month total of all three amounts.
        for (RFIDData data : list) {
            if (totalData == null) {
                totalData = new BigDecimal(data.getQtyvalue());
            } else {
                totalData = totalData.add(new BigDecimal(data.getQtyvalue()));
            }
            int week = data.getCalendar().get(Calendar.WEEK_OF_MONTH);
            if ((headerData == null) || (headerData.getWeek() != week)) {
                if ((childList != null) && (headerData != null)) {    //이전에 저장 안 된 경우
                    headerList.add(headerData);
                    childMap.put(headerData.getWeek(), childList);
                }
                //새롭게 만들기
                headerData = new RFIDHeaderData();
                headerData.setWeek(week);
                headerData.setAmount(new BigDecimal(data.getQtyvalue()));
                headerData.setCount(1);
                childList = new ArrayList<>();
                childList.add(data);
            } else {    //동일할 때 data 넣어주기(계산)
                headerData.setAmount(headerData.getAmount().add(new BigDecimal(data.getQtyvalue())));
                headerData.setCount(headerData.getCount() + 1);
                childList.add(data);
            }
        }

        //마지막으로 저장
        if ((childList != null) && (headerData != null)) {    //이전에 저장 안 된 경우
            headerList.add(headerData);
            childMap.put(headerData.getWeek(), childList);
        }

        //set Adapter
        adapter = new MainListAdapter(this, headerList, childMap);
        week_lv.setAdapter(adapter);
        // Adds the header view only once, so later setView calls do not add the same view again.
        if (week_lv.getHeaderViewsCount() == 0) {
            week_lv.addHeaderView(headerView);
        }
        week_lv.setOnGroupExpandListener(expandListener);

        //headerView setData
        String doubleValue = NumberFormatManager.getDoubleText(totalData);
        amount_tv.setText(doubleValue);
        String intValue = NumberFormatManager.getIntText(totalData, priceUnit);
        price_tv.setText(intValue);

        //무조건 한개는 열어두기
        if (headerList.size() > 0) {
            week_lv.expandGroup(0);
        }

        //store data
        prefManager.setQuantityData(prefDataMap);

        progress_layout.setVisibility(View.GONE);   //로딩 끝
    }

    //expand
    private ExpandableListView.OnGroupExpandListener expandListener = new ExpandableListView.OnGroupExpandListener() {
        // Remembers the last expanded group so that expanding another one collapses it and keeps
        // one week open; -1 means nothing has been expanded yet.
        int prevGroup = -1; //아무것도 안열려있음

        @Override
        public void onGroupExpand(int groupPosition) {
            if (groupPosition != prevGroup) {
                week_lv.collapseGroup(prevGroup);
            }
            prevGroup = groupPosition;
        }
    };
}

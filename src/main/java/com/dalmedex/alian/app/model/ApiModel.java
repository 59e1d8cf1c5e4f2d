/*
 * Syncs contacts and the last week of call history from a remote API into the local LiteOrm
 * database. The fetch methods return RxJava Observables that subscribe on the io scheduler. Their
 * results go into six instance lists rather than straight to the database. saveFinish wipes the
 * old tables and writes those buffers in one pass, while getError throws them away. saveHistory
 * sorts each downloaded call into a stranger, employee or customer record by matching it against
 * the buffered employees and customers, so those should be buffered before history is fetched.
 * buildHistoryIndex then rolls the stored history into per-day, per-contact summary rows and posts
 * a refresh event.
 */
package com.dalmedex.alian.app.model;

import android.content.Context;
import android.util.Log;

import com.dalmedex.alian.app.ALianApplication;
import com.dalmedex.alian.app.ApiService;
import com.dalmedex.alian.app.ApplicationConfig;
import com.dalmedex.alian.app.Constant;
import com.dalmedex.alian.app.module.DBManager;
import com.dalmedex.alian.entity.data.BaseCustomer;
import com.dalmedex.alian.entity.data.CustomerHistory;
import com.dalmedex.alian.entity.data.CustomerHistoryIndex;
import com.dalmedex.alian.entity.data.Employee;
import com.dalmedex.alian.entity.data.EmployeeGroup;
import com.dalmedex.alian.entity.data.EmployeeHistory;
import com.dalmedex.alian.entity.data.EmployeeHistoryIndex;
import com.dalmedex.alian.entity.data.StrangerHistory;
import com.dalmedex.alian.entity.data.StrangerHistoryIndex;
import com.dalmedex.alian.entity.http.DataList;
import com.dalmedex.alian.entity.http.History;
import com.dalmedex.alian.entity.http.Result;
import com.dalmedex.alian.entity.http.ResultList;
import com.dalmedex.alian.entity.user.AccountModel;
import com.dalmedex.alian.entity.user.InfoModel;
import com.dalmedex.alian.event.DialPanelRefreshEvent;
import com.dalmedex.alian.manager.ContactsManager;
import com.dalmedex.alian.manager.LoginManager;
import com.dalmedex.alian.util.CharacterParser;
import com.dalmedex.alian.util.Utils;
import com.dalmedex.android.alian.A2CTimerTask;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiModel {

    /**
     * Page size sent with every paged employee and call-history request.
     */
    final private int mSize = 1000;
    ApiService apiService;
    DBManager dbManager;
    /**
     * Parses the server's begin-time strings. mDayDateFormat below turns the parsed time into the
     * day key stored as mDayId, which buildHistoryIndex later queries by.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat mDayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Buffers filled by the fetch methods and by saveHistory. Only saveFinish writes them to the
     * database, and both saveFinish and getError empty them, so each sync starts from empty lists.
     */
    private List<EmployeeGroup> saveEmployeeGroups = new ArrayList<>();
    private List<Employee> saveEmployees = new ArrayList<>();
    private List<BaseCustomer> saveBaseCustomers = new ArrayList<>();
    private List<StrangerHistory> strangerHistoryList = new ArrayList<>();
    private List<CustomerHistory> customerHistoryList = new ArrayList<>();
    private List<EmployeeHistory> employeeHistoryList = new ArrayList<>();

    /**
     * Keeps the service and database manager for later calls and makes sure the shared
     * ALianApplication.liteOrm exists before any method below uses it.
     */
    public ApiModel(ApiService apiService, DBManager dbManager) {
        this.apiService = apiService;
        this.dbManager = dbManager;
        // The database is opened only when no earlier code has set the shared instance, so later
        // ApiModel instances reuse whatever is already there.
        if (ALianApplication.liteOrm == null) {
            ALianApplication.liteOrm = dbManager.
                    getLiteOrm(LoginManager.getLoginAccount());
        }
    }

    /**
     * Requests the company configuration for the manager id and observes the result on the main
     * thread. Only when the text-call section is present are its tips stored in ApplicationConfig
     * and then handed to A2CTimerTask through ApplicationConfig's getter. The error handler does
     * nothing, so a failed request leaves the previous tips in place.
     */
    public void getCpyConfig() {
        apiService.cpyInfo(LoginManager.getManageId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(configResult -> {
                    if (configResult.data != null &&
                            configResult.data.textcallconfig != null) {
                        ApplicationConfig.getInstance().setTextcalltips(configResult
                                .data.textcallconfig.textcalltips);
                        A2CTimerTask.setTextcalltips(ApplicationConfig.getInstance()
                                .getTextCallTips());
                    }
                }, throwable -> {
                    //Notice: in case of exception
                });
    }

    /**
     * Commits a finished sync. The group, employee and three history tables are deleted first, so
     * rows missing from the new download disappear. Every buffer is then inserted with Replace, so
     * rows with a duplicate key overwrite rather than fail. The BaseCustomer table is not deleted,
     * so buffered customers are merged into the existing rows.
     */
    public void saveFinish() {
        //	清除之前保存的旧数据
        ALianApplication.liteOrm.delete(EmployeeGroup.class);
        ALianApplication.liteOrm.delete(Employee.class);
        ALianApplication.liteOrm.delete(EmployeeHistory.class);
        ALianApplication.liteOrm.delete(CustomerHistory.class);
        ALianApplication.liteOrm.delete(StrangerHistory.class);
        ALianApplication.liteOrm.insert(saveEmployeeGroups, ConflictAlgorithm.Replace);
        // Sort letters and first pinyin are derived from mName on each buffered employee and
        // customer before insertion, so the stored rows carry these fields.
        int i = 0;
        int j;
        for (i = 0, j = saveEmployees.size(); i < j; i++) {
            Employee e = saveEmployees.get(i);
            e.setmSortLetters(CharacterParser.getSortLetters(e.mName));   //	设置首字母
            e.mNameFirstPin = CharacterParser.getFirstQuanPin(e.mName);
        }
        for (i = 0; i < saveBaseCustomers.size(); i++) {
            BaseCustomer c = saveBaseCustomers.get(i);
            c.setmSortLetters(CharacterParser.getSortLetters(c.mName));
            c.mNameFirstPin = CharacterParser.getFirstQuanPin(c.mName);
        }
        ALianApplication.liteOrm.insert(saveEmployees, ConflictAlgorithm.Replace);
        ALianApplication.liteOrm.insert(saveBaseCustomers, ConflictAlgorithm.Replace);
        ALianApplication.liteOrm.insert(strangerHistoryList, ConflictAlgorithm.Replace);
        ALianApplication.liteOrm.insert(customerHistoryList, ConflictAlgorithm.Replace);
        ALianApplication.liteOrm.insert(employeeHistoryList, ConflictAlgorithm.Replace);
        //	清理缓存
        saveEmployeeGroups.clear();
        saveEmployees.clear();
        saveBaseCustomers.clear();
        strangerHistoryList.clear();
        customerHistoryList.clear();
        employeeHistoryList.clear();
    }

    /**
     * Drops all six buffers without touching the database, so after a failed sync the previously
     * committed data stays as it was.
     */
    public void getError() {
        saveEmployeeGroups.clear();
        saveEmployees.clear();
        saveBaseCustomers.clear();
        strangerHistoryList.clear();
        customerHistoryList.clear();
        employeeHistoryList.clear();
    }

    /**
     * Logs in with the saved account and password on the io scheduler. It emits true once the
     * returned ids are saved, or an error carrying the server message.
     */
    public Observable<Boolean> GetIDInfo(Context context) {
        AccountModel mAccountModel = LoginManager.getAccountModel();
        return apiService
                .login(mAccountModel.getAccount(), mAccountModel.getPassword())
                .subscribeOn(Schedulers.io())
                .flatMap(idInfoResult -> {
                    // On success the dept, manager, corp, staff and agent ids are copied into a
                    // new InfoModel and stored through LoginManager before true is emitted.
                    if (idInfoResult.status == Constant.SUCCESS) {
                        InfoModel infoModel = new InfoModel();
                        infoModel.setAccount(mAccountModel.getAccount());
                        infoModel.setDepID(idInfoResult.data.deptid);
                        infoModel.setManageId(idInfoResult.data.managerid);
                        infoModel.setCpyID(idInfoResult.data.corpid);
                        infoModel.setID(idInfoResult.data.staffid);
                        infoModel.setAgentid(idInfoResult.data.agentid);

                        LoginManager.saveInfoModel(context, infoModel);
                        return Observable.just(true);
                    } else {
                        return Observable.error(new Exception(idInfoResult.msg));
                    }
                });
    }

    /**
     * Fetches departments for the company and buffers them as EmployeeGroup rows. A non-success
     * status becomes an Observable error, whereas GetEmployee and getHistory emit false instead.
     */
    public Observable<Boolean> GetDeptList() {
        return apiService
                .GetDeptList(LoginManager.getCpyID(),
                        LoginManager.getFangzhouToken())
                .subscribeOn(Schedulers.io())
                .flatMap(dataListResult -> {
                    if (dataListResult.status == Constant.SUCCESS) {
                        saveEmployeeGroups.addAll(dataListResult.data.list);
                        return Observable.just(true);
                    } else {
                        return Observable.error(new Exception(dataListResult.msg));
                    }
                });
    }

    //	获取通讯录的观察对象
    public Observable<Boolean> GetEmployee() {
        // Every emitted successful page's list is appended to saveEmployees and waits there until
        // saveFinish; a failed page gives false.
        return getEmployeePageAndNext(0)
                .subscribeOn(Schedulers.io())
                .flatMap(dataListResult -> {
                    // One Boolean is emitted per page, so a subscriber can see several trues. A
                    // non-success page also ends paging in getEmployeePageAndNext, so a false is
                    // always the last value.
                    if (dataListResult.status != Constant.SUCCESS) {
                        return Observable.just(false);
                    }
                    saveEmployees.addAll(dataListResult.data.list);
                    return Observable.just(true);
                });
    }


    /**
     * Synchronously copies the customer list held by ContactsManager into the buffer.
     * getCustomerIdByDetails in saveHistory matches only against this buffer and the customers
     * saveHistory itself adds.
     */
    public void GetBaseCustomer() {
        saveBaseCustomers.addAll(ContactsManager.getBaseCustomerList());
    }

    /**
     * Deletes history older than a week, then fetches the five call types for the range from seven
     * days ago through today. concat subscribes to them one after another in the listed order, so
     * their saveHistory calls never overlap on the shared buffers.
     */
    public Observable<Boolean> getAllHistory() {
        //	先清理一周之前的历史记录
        clear7before();
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        // Calendar normalises a day below 1 into the previous month. For example, on 3 March in a
        // non-leap year, 3 − 7 = −4 becomes 24 February.
        date.set(Calendar.DATE, date.get(Calendar.DATE) - 7);
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        String beginDate = s.format(date.getTime());
        String endData = s.format(new Date());
        Observable<Boolean> ret = null;
        try {
            // The try only guards building the chain. Request failures arrive later through the
            // returned Observable, not through this catch.
            ret = Observable
                    .concat(getHistory("callin", beginDate, endData)
                            , getHistory("callout", beginDate, endData),
                            getHistory("agtoag", beginDate, endData),
                            getHistory("unanswer", beginDate, endData),
                            getHistory("calloutunanswer", beginDate, endData));
        } catch (Exception e) {
            // If building the chain throws, a single true is returned, so callers go on as if
            // history had been fetched.
            ret = Observable.just(true);
            Log.d("ApiModel", "getAllHistory ERROR");
        }
        return ret;
    }

    /**
     * Recursive paging. Each page is emitted, and unless it is marked finished, the request for
     * page plus getnum is concatenated after it. For example, page 0 returning getnum 1000 with
     * finished false leads to a request with page 1000, and a later page with finished true stops
     * the chain. A non-success page is emitted as is and ends paging, so callers must check
     * status. The chain has no scheduler of its own and runs wherever the caller subscribes it.
     */
    public Observable<Result<DataList<Employee>>> getEmployeePageAndNext(int page) {
        return apiService.getEmployeeList(LoginManager.getCpyID(), mSize, page,
                LoginManager.getFangzhouToken())
                .concatMap(dataListResult -> {
                    if (dataListResult.status == Constant.SUCCESS) {
                        // The next request is created only inside this lambda, once the current
                        // page has arrived, so pages are fetched strictly one after another.
                        if (dataListResult.data.finished) {
                            return Observable.just(dataListResult);
                        } else {
                            return Observable
                                    .just(dataListResult)
                                    .concatWith(
                                            getEmployeePageAndNext(dataListResult.data.getnum
                                                    + page));
                        }

                    } else {
                        return Observable.just(dataListResult);
                    }
                });
    }

    /**
     * Same paging scheme as getEmployeePageAndNext, except that finished, getnum and the list are
     * read from the ResultList itself rather than from a nested data object. The date range, agent
     * number and call type are passed unchanged to every page, along with the fixed "0" and "24"
     * arguments.
     */
    public Observable<ResultList<History>> getCallHistoryPageAndNext(int page, String agentno,
                                                                     String beginDate, String endDate, String type) {
        LoginManager.getManageId();
        return apiService.getCallHistory(LoginManager.getManageId(),
                agentno, beginDate, "0",
                endDate, "24", mSize, page, LoginManager.getFangzhouToken(),
                type)
                .concatMap(dataListResult -> {
                    if (dataListResult.status == Constant.SUCCESS) {
                        if (dataListResult.finished) {
                            return Observable.just(dataListResult);
                        } else {
                            return Observable
                                    .just(dataListResult)
                                    .concatWith(
                                            getCallHistoryPageAndNext(
                                                    dataListResult.getnum + page, agentno, beginDate,
                                                    endDate, type));
                        }
                    } else {
                        return Observable.just(dataListResult);
                    }
                });
    }


    /**
     * Pages through the logged-in account's history of one type on the io scheduler. It emits true
     * for each successful page after its records have been buffered, and false for a non-success
     * page, which is also the last one.
     */
    public Observable<Boolean> getHistory(String type, String beginDate, String endDate) {
        return getCallHistoryPageAndNext(0, LoginManager.getLoginAccount(),
                beginDate, endDate, type)
                .subscribeOn(Schedulers.io())
                .flatMap(dataListResult -> {
                    if (dataListResult.status != Constant.SUCCESS) {
                        return Observable.just(false);
                    } else {
                        // A successful page without a list still counts as true.
                        if (dataListResult.list != null) {
                            saveHistory(dataListResult.list, type);
                        }
                        return Observable.just(true);
                    }
                });
    }

    /**
     * Converts each server History into one local record and adds it to the stranger, employee or
     * customer buffer. ctype picks the kind: 0 for stranger, 1 for employee, 2 for customer. A
     * null list or null type adds nothing.
     */
    private void saveHistory(List<History> historyList, String type) {
        if (historyList == null) {
            return;
        }
        if (type == null) {
            return;
        }
        for (History item : historyList) {
            int ctype = 0;
            boolean agToAG = false;
            // Agent-to-agent calls count as employee calls. The exception is a caller longer than
            // 11 characters whose first 11 characters pass Utils.isMobileNum: mCaller is cut to
            // those 11 and the call becomes a customer call.
            if (type.equals("agtoag")) {
                agToAG = true;
                ctype = 1;
                if (item.mCaller.length() > 11) {
                    if (Utils.isMobileNum(item.mCaller.substring(0, 11))) {
                        item.mCaller = item.mCaller.substring(0, 11);
                        ctype = 2;
                    }
                }
            } else {
                // Other types use the contact-type label. The word for colleague means employee,
                // the word for customer means customer, and anything else, including a missing
                // label, stays a stranger.
                if (!Utils.isStringInvalid(item.mContactType) && item.mContactType.equals("同事")) {
                    ctype = 1;
                } else if (!Utils.isStringInvalid(item.mContactType) && item.mContactType.equals("客户")) {
                    ctype = 2;
                    BaseCustomer baseCustomer = item.info;
                    if (baseCustomer != null) {
                        // A customer attached to the record that ContactsManager does not yet know
                        // by ID is registered there and added to the customer buffer, so the
                        // lookup further down can match it.
                        if (ContactsManager.getCustomerByID(baseCustomer.ID) == null) {
                            ContactsManager.addBaseCustomer(baseCustomer);
                            saveBaseCustomers.add(baseCustomer);
                        }
                    }
                }
            }
            String invokeId;
            // mInvokeIdEx is the fallback call id whenever mInvokeId fails Utils.isStringInvalid.
            if (Utils.isStringInvalid(item.mInvokeId)) {
                invokeId = item.mInvokeIdEx;
            } else {
                invokeId = item.mInvokeId;
            }
            String otherNum = null;
            boolean callOut = false;
            String otherName = null;
            boolean voipType = false;
            // Picks direction and the other party. callin and unanswer are incoming, with mFirstNo
            // as the number and mCaller as the name. callout and calloutunanswer are outgoing,
            // with mCallee as the name.
            switch (type) {
                case "callin":
                case "unanswer":
                    otherNum = item.mFirstNo;
                    otherName = item.mCaller;
                    callOut = false;
                    break;

                case "callout":
                case "calloutunanswer":
                    otherNum = item.mFirstNo;
                    otherName = item.mCallee;
                    callOut = true;
                    break;
                // Any other type, agtoag included, is marked VoIP. The call counts as incoming
                // only when the callee is the logged-in account, and the other side is used as
                // both number and name. With a null callee, the number and name stay null and
                // callOut stays false.
                default:
                    if (item.mCallee != null) {
                        voipType = true;
                        if (item.mCallee.equals(LoginManager.getLoginAccount())) {
                            callOut = false;
                            otherNum = item.mCaller;
                            otherName = item.mCaller;
                        } else {
                            callOut = true;
                            otherNum = item.mCallee;
                            otherName = item.mCallee;
                        }
                    }
                    break;
            }
            boolean success;
            // Only the two unanswered types are recorded as unsuccessful.
            if ("unanswer".equals(type) || "calloutunanswer".equals(type)) {
                success = false;
            } else {
                success = true;
            }
            // If parsing fails, beginTime stays null and dayId empty, so the record never matches
            // any day that buildHistoryIndex queries.
            Date beginTime = null;
            String dayId = "";
            try {
                beginTime = mSimpleDateFormat.parse(item.mBeginTime);
                dayId = mDayDateFormat.format(beginTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Drops one leading character when the remainder passes Utils.isMobileNum. For
            // example, a 12-character number whose last 11 characters form a mobile number is
            // stored as those 11. Numbers of two characters or fewer are left alone.
            if (otherNum != null) {
                if (otherNum.length() > 2) {
                    String tmp = otherNum.substring(1);
                    if (Utils.isMobileNum(tmp)) {
                        //去掉号码前的一位前缀
                        otherNum = tmp;
                    }
                }

            }
            if (ctype == 0) {
                StrangerHistory history = new StrangerHistory();
                history.mInvokeId = invokeId;
                history.mStrangerNum = otherNum;
                history.mBeginTime = beginTime;
                history.mCallOut = callOut;
                history.mTimespan = item.mTimeSpan;
                history.mSuccess = success;
                history.mRemark = item.mRemark;
                history.mDayId = dayId;
                history.agToAG = agToAG;
                strangerHistoryList.add(history);
            } else if (ctype == 1) {
                EmployeeHistory history = new EmployeeHistory();
                history.mInvokeId = invokeId;
                history.mEmployeeNum = otherNum;
                history.mBeginTime = beginTime;
                history.mCallOut = callOut;
                history.mTimespan = item.mTimeSpan;
                history.mSuccess = success;
                history.mRemark = item.mRemark;
                history.mIsAllVoip = voipType;
                history.mDayId = dayId;
                history.agToAG = agToAG;
                // Matching runs against the buffered saveEmployees, not the database. otherNum is
                // passed as both mobile and phone, and otherName as both name and account. When
                // nothing matches, the record is still saved with employee id −1.
                history.mEmployeeId = getEmployeeIdByDetails(otherName, otherNum, otherNum,
                        otherName, saveEmployees);
                employeeHistoryList.add(history);
            } else if (ctype == 2) {
                // Customer matching uses the buffered saveBaseCustomers, including customers added
                // just above from item.info.
                int customerId = getCustomerIdByDetails(otherName, otherNum, otherNum, saveBaseCustomers);
                if (customerId != -1) {
                    CustomerHistory history = new CustomerHistory();
                    history.mInvokeId = invokeId;
                    history.mCustomerNum = otherNum;
                    history.mBeginTime = beginTime;
                    history.mCallOut = callOut;
                    history.mTimespan = item.mTimeSpan;
                    history.mSuccess = success;
                    history.mRemark = item.mRemark;
                    history.mDayId = dayId;
                    history.mCustomerId = customerId;
                    history.agToAG = agToAG;
                    customerHistoryList.add(history);
                } else {
                    // A customer call with no matching customer is kept as a stranger record
                    // rather than dropped.
                    StrangerHistory history = new StrangerHistory();
                    history.mInvokeId = invokeId;
                    history.mStrangerNum = otherNum;
                    history.mBeginTime = beginTime;
                    history.mCallOut = callOut;
                    history.mTimespan = item.mTimeSpan;
                    history.mSuccess = success;
                    history.mRemark = item.mRemark;
                    history.mDayId = dayId;
                    history.agToAG = agToAG;
                    strangerHistoryList.add(history);
                }
            }
        }
    }

    /**
     * build database history index table
     */
    public void buildHistoryIndex() {
        // Rebuilds all three index tables from scratch. For today and each of the six previous
        // days, that day's history rows are loaded and reduced to one index per employee id,
        // customer id or stranger number. Each index holds the number of calls and the details of
        // the latest one. The maps are cleared at the start of every day, so each index row covers
        // one contact on one day.
        Calendar calendar = Calendar.getInstance();
        ALianApplication.liteOrm.delete(EmployeeHistoryIndex.class);
        ALianApplication.liteOrm.delete(CustomerHistoryIndex.class);
        ALianApplication.liteOrm.delete(StrangerHistoryIndex.class);

        HashMap<Integer, EmployeeHistoryIndex> employeeHistoryIndexes = new HashMap<>();
        HashMap<Integer, CustomerHistoryIndex> customerHistoryIndexes = new HashMap<>();
        HashMap<String, StrangerHistoryIndex> strangerHistoryIndexes = new HashMap<>();

        //	按天为最近7天的历史记录建立索引
        for (int i = 0; i < 7; i++) {
            // Resetting to now on every pass keeps the offset relative to today instead of
            // accumulating. i = 0 gives today and i = 6 gives six days ago, with the same month
            // rollover as in getAllHistory.
            calendar.setTime(new Date());
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - i);
            String time = mDayDateFormat.format(calendar.getTime());
            employeeHistoryIndexes.clear();
            customerHistoryIndexes.clear();
            strangerHistoryIndexes.clear();
            List<EmployeeHistory> employeeHistories =
                    ALianApplication.liteOrm.query(new QueryBuilder<>(
                            EmployeeHistory.class).whereEquals("mDayId", time));
            for (EmployeeHistory item : employeeHistories) {
                // The count always goes up, but the stored details are replaced only by a later
                // call. For example, one employee's calls at 09:00, 11:00 and 10:00 give mCount 3
                // with the 11:00 call's details. All rows with employee id −1 share a single
                // index.
                if (employeeHistoryIndexes.get(item.mEmployeeId) != null) {
                    if (employeeHistoryIndexes.get(item.mEmployeeId).mBeginTime.before(item.mBeginTime)) {
                        employeeHistoryIndexes.get(item.mEmployeeId).mBeginTime = item.mBeginTime;
                        employeeHistoryIndexes.get(item.mEmployeeId).mInvokeId = item.mInvokeId;
                        employeeHistoryIndexes.get(item.mEmployeeId).mCallOut = item.mCallOut;
                        employeeHistoryIndexes.get(item.mEmployeeId).mSuccess = item.mSuccess;
                        employeeHistoryIndexes.get(item.mEmployeeId).mEmployeeNum = item.mEmployeeNum;
                        employeeHistoryIndexes.get(item.mEmployeeId).mCount++;
                        employeeHistoryIndexes.get(item.mEmployeeId).mIsAllVoip = item.mIsAllVoip;
                    } else {
                        employeeHistoryIndexes.get(item.mEmployeeId).mCount++;
                    }
                } else {
                    EmployeeHistoryIndex index = new EmployeeHistoryIndex();
                    index.mCount = 1;
                    index.mBeginTime = item.mBeginTime;
                    index.mInvokeId = item.mInvokeId;
                    index.mCallOut = item.mCallOut;
                    index.mSuccess = item.mSuccess;
                    index.mEmployeeNum = item.mEmployeeNum;
                    index.mEmployeeId = item.mEmployeeId;
                    index.mDayId = item.mDayId;
                    index.mIsAllVoip = item.mIsAllVoip;
                    employeeHistoryIndexes.put(item.mEmployeeId, index);
                }
            }
            // Same reduction for customers, keyed by mCustomerId. Customer indexes carry no VoIP
            // flag.
            List<CustomerHistory> customerHistories =
                    ALianApplication.liteOrm.query(new QueryBuilder<>(
                            CustomerHistory.class).whereEquals("mDayId", time));
            for (CustomerHistory item : customerHistories) {
                if (customerHistoryIndexes.get(item.mCustomerId) != null) {
                    if (customerHistoryIndexes.get(item.mCustomerId).mBeginTime.before(item.mBeginTime)) {
                        customerHistoryIndexes.get(item.mCustomerId).mBeginTime = item.mBeginTime;
                        customerHistoryIndexes.get(item.mCustomerId).mInvokeId = item.mInvokeId;
                        customerHistoryIndexes.get(item.mCustomerId).mCallOut = item.mCallOut;
                        customerHistoryIndexes.get(item.mCustomerId).mSuccess = item.mSuccess;
                        customerHistoryIndexes.get(item.mCustomerId).mCustomerNum = item.mCustomerNum;
                        customerHistoryIndexes.get(item.mCustomerId).mCount++;
                    } else {
                        customerHistoryIndexes.get(item.mCustomerId).mCount++;
                    }
                } else {
                    CustomerHistoryIndex index = new CustomerHistoryIndex();
                    index.mCount = 1;
                    index.mInvokeId = item.mInvokeId;
                    index.mBeginTime = item.mBeginTime;
                    index.mCallOut = item.mCallOut;
                    index.mSuccess = item.mSuccess;
                    index.mCustomerNum = item.mCustomerNum;
                    index.mCustomerId = item.mCustomerId;
                    index.mDayId = item.mDayId;

                    customerHistoryIndexes.put(item.mCustomerId, index);
                }
            }
            // Strangers are keyed by number string, so only calls to or from exactly the same
            // number are merged. A null number is its own key in the HashMap.
            List<StrangerHistory> strangerHistories =
                    ALianApplication.liteOrm.query(new QueryBuilder<>(
                            StrangerHistory.class).whereEquals("mDayId", time));
            for (StrangerHistory item : strangerHistories) {
                if (strangerHistoryIndexes.get(item.mStrangerNum) != null) {
                    if (strangerHistoryIndexes.get(item.mStrangerNum).mBeginTime.before(item.mBeginTime)) {
                        strangerHistoryIndexes.get(item.mStrangerNum).mBeginTime = item.mBeginTime;
                        strangerHistoryIndexes.get(item.mStrangerNum).mInvokeId = item.mInvokeId;
                        strangerHistoryIndexes.get(item.mStrangerNum).mCallOut = item.mCallOut;
                        strangerHistoryIndexes.get(item.mStrangerNum).mSuccess = item.mSuccess;
                        strangerHistoryIndexes.get(item.mStrangerNum).mCount++;
                    } else {
                        strangerHistoryIndexes.get(item.mStrangerNum).mCount++;
                    }
                } else {
                    StrangerHistoryIndex index = new StrangerHistoryIndex();
                    index.mCount = 1;
                    index.mInvokeId = item.mInvokeId;
                    index.mBeginTime = item.mBeginTime;
                    index.mCallOut = item.mCallOut;
                    index.mSuccess = item.mSuccess;
                    index.mStrangerNum = item.mStrangerNum;
                    index.mDayId = item.mDayId;

                    strangerHistoryIndexes.put(item.mStrangerNum, index);
                }
            }
            // Each day's indexes are saved before the maps are cleared for the next day.
            ALianApplication.liteOrm.save(employeeHistoryIndexes.values());
            ALianApplication.liteOrm.save(customerHistoryIndexes.values());
            ALianApplication.liteOrm.save(strangerHistoryIndexes.values());
        }
        // Posted once, after all seven days are written, so listeners reload only the complete
        // index.
        EventBus.getDefault().post(new DialPanelRefreshEvent());
    }

    /**
     * 清理7天前的数据
     */
    public void clear7before() {
        // Deletes history whose mBeginTime is earlier than this exact moment seven days ago, given
        // as epoch milliseconds. Run at 15:00, it removes a call from seven days ago at 14:00 but
        // keeps one at 16:00. The index tables are left for buildHistoryIndex to rebuild.
        Calendar date = Calendar.getInstance();
        date.setTime(new Date());
        date.set(Calendar.DATE, date.get(Calendar.DATE) - 7);
        long time = date.getTimeInMillis();
        ALianApplication.liteOrm.delete(new WhereBuilder(EmployeeHistory.class)
                .lessThan("mBeginTime", time));
        ALianApplication.liteOrm.delete(new WhereBuilder(StrangerHistory.class)
                .lessThan("mBeginTime", time));
        ALianApplication.liteOrm.delete(new WhereBuilder(CustomerHistory.class)
                .lessThan("mBeginTime", time));
    }

    /**
     * 员工ID
     *
     * @param name      名称
     * @param mobile    手机号码
     * @param phone     办公电话
     * @param account   账号
     * @param employees 员工列表
     * @return return -1 if no matched
     */
    public static int getEmployeeIdByDetails(String name,
                                             String mobile, String phone, String account,
                                             List<Employee> employees) {
        // Returns the id of the first employee, in list order, for which any one non-null argument
        // equals its field: name to mName, phone to mPhone, account to mAgent, mobile to mMobile.
        // Null entries are skipped and null arguments never match. For example, if the name
        // matches the second employee and the mobile matches the fifth, the second employee's id
        // is returned. An empty list gives −1.
        boolean na, ph, mo, ac;
        Employee model;
        for (int i = 0; i < employees.size(); i++) {
            model = employees.get(i);
            if (model != null) {
                na = false;
                ph = false;
                mo = false;
                ac = false;
                if (name != null) {
                    na = name.equals(model.mName);
                }
                if (phone != null) {
                    ph = phone.equals(model.mPhone);
                }
                if (account != null) {
                    ac = account.equals(model.mAgent);
                }
                if (mobile != null) {
                    mo = mobile.equals(model.mMobile);
                }
                if (na || ph || mo || ac) {
                    return model.mId;
                }
            }
        }
        return -1;
    }

    /**
     * 客户ID
     *
     * @param name           名称
     * @param mobile         手机号码
     * @param phone          电话号码
     * @param baseCustomerDB 客户列表
     * @return 查询不到，则返回-1
     */
    public static int getCustomerIdByDetails(String name,
                                             String mobile, String phone,
                                             List<BaseCustomer> baseCustomerDB) {
        // Same first-match rule for customers: name is compared to mName, phone to Phone and
        // mobile to Mobile, and model.ID is returned. No match or an empty list gives −1.
        boolean na, ph, mo;
        BaseCustomer model;
        for (int i = 0; i < baseCustomerDB.size(); i++) {
            model = baseCustomerDB.get(i);
            if (model != null) {
                na = false;
                ph = false;
                mo = false;
                if (name != null) {
                    na = name.equals(model.mName);
                }
                if (phone != null) {
                    ph = phone.equals(model.Phone);
                }
                if (mobile != null) {
                    mo = mobile.equals(model.Mobile);
                }
                if (na || ph || mo) {
                    return model.ID;
                }
            }
        }
        return -1;
    }
}

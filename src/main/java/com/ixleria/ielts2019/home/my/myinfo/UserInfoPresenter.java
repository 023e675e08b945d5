/*
 * Presenter behind the user's profile screen, which loads, edits and re-syncs the logged-in user's
 * data through a view obtained from getView(). fetchUserInfo requests the profile, copies it onto
 * the session's current user, stores the server-sent menu URLs and flags in SessionUtils or on
 * that user, saves the user and tells the view. uploadAvatar and updateUserInfo each send a change
 * and, on success, call fetchUserInfo again, so the session always takes its values from the
 * server's reply. The avatar upload is a hand-built multipart POST that runs on an RxJava io
 * thread and reports back on the main thread, with its query string signed by buildSignedParams.
 */
package com.ixleria.ielts2019.home.my.myinfo;

import android.os.Message;
import android.text.TextUtils;

import com.ixleria.ielts2019.IeltsApp;
import com.ixleria.ielts2019.R;
import com.ixleria.ielts2019.RequestCallback;
import com.ixleria.ielts2019.base.BaseResponseMode;
import com.ixleria.ielts2019.model.PersonalUserInfo;
import com.ixleria.ielts2019.model.db.User;
import com.ixleria.ielts2019.service2.UserApi;
import com.ixleria.ielts2019.service2.UserCenterApi;
import com.ixleria.ielts2019.utils.function.ApiConfig;
import com.ixleria.ielts2019.utils.function.SessionUtils;
import com.ixleria.ielts2019.utils.function.UserSession;
import com.ixleria.ielts2019.utils.function.MessageBus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserInfoPresenter extends MyInfoPresenter {

    /**
     * Service used for both the profile read (getUserInfo) and the profile write (updateUser).
     */
    private UserApi.UserService api;

    private UserCenterApi.UserCenterService store;

    {
        // An instance initializer runs before any constructor body, so both services are assigned
        // before any request method can be called.
        api = UserApi.getService();

        store = UserCenterApi.getService();
    }

    @Override
    public void fetchUserInfo() {
        // Returns silently, with no request and no callback, when no view is attached or no user
        // is logged in.
        if (getView() == null) return;

        if (!UserSession.hasLoginUser()) {
            return;
        }

        // The only parameter is the session id; the map goes through NetworkManager's
        // getRequestMap before it reaches the service.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", SessionUtils.getSid());
        Observable<PersonalUserInfo> data = api.getUserInfo(
                NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(paramMap));

        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(data, new RequestCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object data) {
                // The cast relies on the request observable being typed PersonalUserInfo.
                applyUserInfo((PersonalUserInfo) data);
            }

            // Checks the view again because the reply arrives after the request and the view may
            // have detached. Nothing is updated and onSaveSuccess is not called unless there is a
            // current user and the reply carries both obj and obj's user info.
            public void applyUserInfo(PersonalUserInfo userInfo) {
                if (getView() == null) return;

                User currentUser = UserSession.getCurrentUser();
                if (currentUser != null && userInfo.getObj() != null
                        && userInfo.getObj().getUserInfo() != null) {

                    User userInfoBean = userInfo.getObj().getUserInfo();

                    // Fields are copied one by one onto the existing session user instead of
                    // replacing it. Values not in this list, such as the coupon or protocol URLs,
                    // keep their old values unless a menu entry below sets them.
                    currentUser.setReal_name(userInfoBean.getReal_name());
                    currentUser.setSex(userInfoBean.getSex());
                    currentUser.setMobile_number(userInfoBean.getMobile_number());
                    currentUser.setQq_number(userInfoBean.getQq_number());
                    currentUser.setIsRealNameLocked(userInfoBean.getIsRealNameLocked());
                    currentUser.setHeadImage(userInfoBean.getHeadImage());
                    currentUser.setNick_name(userInfoBean.getNick_name());
                    currentUser.setUser_name(userInfoBean.getUser_name());
                    currentUser.setRegisterTime(userInfoBean.getRegisterTime());
                    // Interest ids go to SessionUtils, not onto the user object.
                    SessionUtils.setInterestIds(userInfoBean.getInterestIds());

                    // Posts a Message with what = 10078 on RxBus. This happens before the menu
                    // entries are applied and before updateUser saves the user.
                    Message msg = new Message();
                    msg.what = 10078;
                    RxBus.getInstance().post(msg);

                    // Each menu entry is routed by menuType, either to SessionUtils or onto
                    // currentUser, which is saved afterwards. Types with no case here are ignored,
                    // and a null or empty list skips the loop.
                    List<PersonalUserInfo.ObjBean.MenuBean> menuList = userInfo.getObj().getMenu();
                    if (menuList != null && menuList.size() > 0) {
                        for (PersonalUserInfo.ObjBean.MenuBean menuBean : menuList) {
                            int menuType = menuBean.getMenuType();
                            switch (menuType) {
                                case 1:
                                    SessionUtils.setH5MyOrderUrl(menuBean.getUrl());
                                    // Attachments are optional. The URL is stored even when they
                                    // are null; only the extra count or flag is skipped.
                                    if (menuBean.getAttachments() != null) {
                                        SessionUtils.setNoPayOrderNum(menuBean.getAttachments().getNoPayOrderNun());
                                    }
                                    break;
                                case 2:
                                    currentUser.setCouponUrl(menuBean.getUrl());
                                    if (menuBean.getAttachments() != null) {
                                        currentUser.setExpiredCouponNum(menuBean.getAttachments().getExpiredCouponNum());
                                    }
                                    break;
                                case 3:
                                    SessionUtils.saveAddressUrl(menuBean.getUrl());
                                    break;
                                case 4:
                                    SessionUtils.setH5AppExpressUrl(menuBean.getUrl());
                                    if (menuBean.getAttachments() != null) {
                                        SessionUtils.setSelectExpress(menuBean.getAttachments().isSelectExpress());
                                    }
                                    break;
                                case 5:
                                    currentUser.setProtocolUrl(menuBean.getUrl());
                                    if (menuBean.getAttachments() != null) {
                                        currentUser.setOpenProtocolNum(menuBean.getAttachments().getOpenProtocolNum());
                                    }
                                    break;
                                case 6:
                                    if (menuBean.getAttachments() != null) {
                                        currentUser.setWxStatus(menuBean.getAttachments().getWxStatus());
                                    }
                                    break;
                                case 7:
                                    // For type 7 the display flag is stored alongside the URL, so
                                    // the screen can hide the entry even when a URL exists.
                                    currentUser.setNeedLearningSummary(menuBean.isDisplay());
                                    currentUser.setLearningSummaryUrl(menuBean.getUrl());
                                    break;
                                case 8:
                                    SessionUtils.saveSettingsUrl(menuBean.getUrl());
                                    break;
                                case 9:
                                    SessionUtils.saveHelpUrl(menuBean.getUrl());
                                    break;
                                case 10:
                                    SessionUtils.saveFeedbackUrl(menuBean.getUrl());
                                    break;
                                case 11:
                                    SessionUtils.saveCertificateUrl(menuBean.getUrl());
                                    break;
                                case 13:
                                    // For type 13 a hidden entry stores an empty string, which
                                    // overwrites any summary URL saved by an earlier fetch.
                                    if (menuBean.isDisplay()) {
                                        SessionUtils.saveSummaryUrl(menuBean.getUrl());
                                    } else {
                                        SessionUtils.saveSummaryUrl("");
                                    }
                                    break;
                            }
                        }
                    }

                    // Saved once after every setter, so a single update covers both the profile
                    // fields and the menu-derived fields.
                    UserSession.updateUser(currentUser);

                    // This also fires after the refresh that a successful avatar upload or profile
                    // update triggers.
                    if (getView() != null) getView().onSaveSuccess();
                }
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Errors go to IeltsApp.dealWithException only while a view is attached; otherwise
                // they are dropped.
                if (getView() == null) return;

                IeltsApp.dealWithException(e);
            }
        });
    }

    @Override
    public void uploadAvatar(File file) {
        if (getView() == null) return;

        getView().showLoading();

        Observable<Integer> data = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Integer> emitter) throws Exception {
                // postAvatarImage returns null when it caught an exception or got a non-200
                // status. That case and a JSON reply without "code" both emit 1, which
                // handleUploadResult treats as a generic failure.
                JSONObject result = postAvatarImage(file, SessionUtils.getSid());
                if (result == null) {
                    emitter.onNext(1);
                } else if (result.has("code")) {
                    emitter.onNext(result.getInt("code"));
                } else {
                    emitter.onNext(1);
                }
            }
        });

        // The Disposable goes to addSubscrebe from the base presenter as soon as the subscription
        // starts.
        data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscrebe(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleUploadResult((Integer) o);
                    }

                    // A code of 0 refreshes the profile through fetchUserInfo, so the new head
                    // image URL reaches the session user, and then shows the success toast. Code
                    // 9708 calls onSaveError without a toast. Any other value shows the error
                    // toast; for example, a null response emits 1 and takes that branch.
                    public void handleUploadResult(Integer result) {
                        if (getView() == null) return;

                        getView().hideLoading();

                        if (result == 0) {
                            fetchUserInfo();
                            getView().toast(IeltsApp.getInstance().getResources()
                                    .getString(R.string.my_info_upload_avatar_success));
                        } else if (result == 9708) {
                            getView().onSaveError();
                        } else {
                            getView().toast(IeltsApp.getInstance().getResources()
                                    .getString(R.string.my_info_upload_avatar_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) return;

                        getView().hideLoading();
                        getView().toast(IeltsApp.getInstance().getResources()
                                .getString(R.string.my_info_upload_avatar_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateUserInfo(String realName, String nickName, String sex, String phone, String qq) {
        if (getView() == null) return;

        getView().showLoading();

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", SessionUtils.getSid());
        if (!TextUtils.isEmpty(realName)) {
            params.put("realname", realName);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickname", nickName);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobile", phone);
        }
        if (!TextUtils.isEmpty(qq)) {
            params.put("qq_number", qq);
        }

        Observable<BaseResponseMode> data = api.updateUser(
                NetworkManager.getInstance(IeltsApp.getInstance()).getRequestMap(params));

        NetworkManager.getInstance(IeltsApp.getInstance()).requestByRxJava(data, new RequestCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object data) {
                handleUpdateResult((BaseResponseMode) data);
            }

            // The response body is not inspected. Success triggers a fresh fetchUserInfo, and
            // loading is hidden as soon as that fetch starts, not when it finishes.
            public void handleUpdateResult(BaseResponseMode data) {
                if (getView() == null) return;

                fetchUserInfo();
                getView().hideLoading();
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Hides loading before delegating, so the spinner does not stay up after a failed
                // save.
                if (getView() == null) return;

                getView().hideLoading();
                IeltsApp.dealWithException(e);
            }
        });
    }

    /**
     * Builds a signed URL for /sns/saveheadimg, streams the file as one multipart part, and parses
     * the body as JSON only on HTTP 200. Any exception inside the try is printed and swallowed,
     * giving null. Only a failure while closing the file in finally escapes to the caller.
     */
    private JSONObject postAvatarImage(File file, String sid) throws Exception {
        HttpURLConnection conn = null;
        JSONObject json = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);

            String boundary = "------------------319831265358979362846";
            // HttpGet is used only to assemble and encode the URI, which is turned into a URL. The
            // request itself is a POST over HttpURLConnection.
            URL strul = new HttpGet(ApiConfig.getInstance().getBaseUrl() + "/sns/saveheadimg?" +
                    URLEncodedUtils.format(buildSignedParams(new BasicNameValuePair("sid", sid)), "UTF-8"))
                    .getURI().toURL();
            conn = (HttpURLConnection) strul.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(60000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The boundary in this header must match the delimiter lines written into the body
            // below, or the server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.connect();
            DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
            writer.writeBytes("--" + boundary + "\r\n");
            // The field name, the filename and the image/jpeg content type are fixed, whatever the
            // file holds.
            writer.writeBytes("Content-Disposition: form-data; name=\"image,jpeg\";filename=\"image." + "jpeg" + "\"" + "\r\n");
            writer.writeBytes("Content-Type: image/" + "jpeg" + "\r\n");
            writer.writeBytes("\r\n");
            // Reads in chunks of at most 8 * 1024 = 8192 bytes, sized by available(). When
            // available() reports the remaining length, a 20000-byte file goes as 8192, 8192 and
            // 3616 bytes; then size becomes 0, read returns 0 and the loop stops.
            int size = Math.min(fis.available(), 1024 * 8);
            byte[] buffer = new byte[size];
            int len = fis.read(buffer, 0, size);
            while (len > 0) {
                writer.write(buffer, 0, size);
                size = Math.min(fis.available(), 1024 * 8);
                len = fis.read(buffer, 0, size);
            }
            // A CRLF ends the file data, and the boundary followed by "--" marks the end of the
            // multipart body.
            writer.writeBytes("\r\n");
            writer.writeBytes("--" + boundary + "--" + "\r\n");
            writer.flush();
            // The request body is flushed and closed before getResponseCode, which then waits for
            // the server's reply.
            writer.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                StringBuilder builder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
                String line;
                // Lines are joined without separators, which still yields parseable JSON.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                json = new JSONObject(builder.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the file stream is closed and the connection
            // released either way.
            if (fis != null) {
                fis.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return json;
    }

    /**
     * Starts with app_id, adds each non-null pair, sorts by name and then appends a validation
     * sign. For a single sid pair, the signed list is [app_id, sid] and the result is [app_id,
     * sid, validation].
     */
    private List<NameValuePair> buildSignedParams(NameValuePair... params) {
        ArrayList<NameValuePair> signedParams = new ArrayList();
        BasicNameValuePair flag = new BasicNameValuePair("app_id", ApiConfig.getInstance().getAppId());
        signedParams.add(flag);
        if (params != null && params.length > 0) {
            NameValuePair[] array = params;
            int length = params.length;

            for (int i = 0; i < length; ++i) {
                NameValuePair p = array[i];
                if (p != null) {
                    signedParams.add(p);
                }
            }
        }
        // the signature is computed over the parameters sorted by name
        Collections.sort(signedParams, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair o1, NameValuePair o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        // The sign is computed from the sorted list plus the app secret. validation is appended
        // afterwards, so it is not part of its own signed input and is not re-sorted.
        BasicNameValuePair validation = new BasicNameValuePair("validation", NetworkManager.generateSign(IeltsApp.getInstance(), signedParams, ApiConfig.getInstance().getAppSecret()));
        signedParams.add(validation);
        return signedParams;
    }
}

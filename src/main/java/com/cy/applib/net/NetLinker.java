/*
 * Sends HTTP requests through OkGo for one fixed URL and request id, and hands each response body
 * to a MvcResultListener. The constructor builds a LoadingDialog, so a non-null Context is
 * required. putHeads supplies the headers that every verb method attaches. showDialog(true) must
 * be set before executeTask for the dialog to appear. executeTask picks a verb method, which tags
 * the request with requestId and completes through ResultStringCallBack; its callbacks call
 * redirectResult, which closes the dialog and notifies the listener. disAttach cuts that last
 * link, and the thread-based uploadFile works apart from all of it.
 */
package com.cy.applib.net;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.cy.applib.utils.AppUtils;
import com.cy.applib.utils.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetLinker {
    private Context mContext;
    /**
     * Cleared by disAttach; redirectResult checks it for null, so responses arriving after that
     * are dropped.
     */
    private MvcResultListener  resultListener;
    /**
     * Used as the OkGo tag of each request sent through OkGo here and returned to the listener, so
     * one listener can tell several linkers' results apart.
     */
    private String  requestId;
    private String  mUrl;
    private LoadingDialog loadingDialog;
    private boolean showDialog;
    private Map<String,String> heads;
    /**
     * Null until putHeads is called, and each call replaces it with a new instance.
     */
    private HttpHeaders  httpHeaders;
    private final String HINT = "请求出错,请稍后重试";

    /**
     * initDialog throws a RuntimeException when context is null, so construction fails before any
     * request can be made.
     */
    public NetLinker(Context context, MvcResultListener resultListener, String requestId, String url) {
        this.mContext = context;
        this.requestId = requestId;
        this.mUrl = url;
        this.resultListener = resultListener;
        initDialog();
    }

    private void initDialog() {
        if (mContext == null){
            throw new RuntimeException(" Context  is  null ");
        }
        loadingDialog = new LoadingDialog(mContext);
    }

    /**
     * Earlier headers are discarded, not merged: a second call starts again from an empty
     * HttpHeaders. A null or empty map still leaves an empty HttpHeaders in place.
     */
    public void putHeads(Map<String, String> heads) {
        this.heads = heads;
        httpHeaders = new HttpHeaders();
        if (heads != null && heads.size()>0) {
            httpHeaders.headersMap.putAll(heads);
        }
    }

    /**
     * GET and DOENLOAD put the map in the query string. The other verbs send it as form params.
     * With showDialog(true) the loading dialog shows until the result arrives.
     */
    public void executeTask(Map<String,String> map,NetLinkerMethod mvcMethod){
        // Shown before the request starts and closed in redirectResult on either outcome.
        if (showDialog) {
            dialogShow();
        }
        // There is no default branch, and a null mvcMethod makes the switch throw
        // NullPointerException.
        switch (mvcMethod) {
            case GET:
                get(map);
                break;
            case POST:
                post(map);
                break;
            case PUT:
                put(map);
                break;
            case PATCH:
                patch(map);
                break;
            case DELETE:
                delete(map);
                break;
            // DOENLOAD sends the same GET, and the body still arrives as a String through the
            // normal callback.
            case DOENLOAD:
                get(map);
                break;
        }
    }

    /**
     * Only executeTask reads this flag, so a verb method called directly never shows the dialog.
     */
    public void showDialog(boolean show){
        this.showDialog = show;
    }

    /**
     * Passes through to the Dialog's cancelable flag; when true, the user can close the dialog
     * with the back key.
     */
    public void setCancel(boolean isCancel) {
        if (loadingDialog!=null)
            loadingDialog.setCancel(isCancel);
    }

    /**
     * Appends the map as a query string, in the map's iteration order. Values pass through
     * checkStr, so null, blank or "null" become empty. For example, {a=1, b=null} gives
     * url?a=1&b=. Keys are appended as they are; values are encoded with Uri.encode. mUrl itself is
     * kept, so a second call sends the same query once.
     */
    private void get(Map<String, String> map){
        String url = mUrl;
        if (map != null) {
            StringBuilder params = new StringBuilder();
            Set<String> keys = map.keySet();
            // size and index exist only to leave out a trailing "&" after the last pair.
            int size = keys.size();
            int index=0;
            for (String key : keys) {
                params.append( key+"="+Uri.encode(AppUtils.checkStr(map.get(key))) );
                if (index != size-1) {
                    params.append("&");
                }
                index++;
            }
            // An empty map still appends "?", which gives the URL followed by "?" and no pairs.
            url = mUrl + "?"+ params.toString();
            // The logged URL includes every parameter value.
            Log.i("TES"," get "+url);
        }
        OkGo.<String>get(url)
                .headers(httpHeaders)
                .tag(requestId)
                .execute(new ResultStringCallBack());
    }

    /**
     * Declared as a non-static inner class so both callbacks can reach this linker's
     * redirectResult and its listener.
     */
    class ResultStringCallBack extends StringCallback{

        @Override
        public void onSuccess(Response<String> response) {
            String result = response.body();
            Log.i("TES","------ onSuccess  "+result);
            redirectResult(true,result);
        }

        @Override
        public void onError(Response<String> response) {
            // Failures still reach the listener, with isSuccess false and whatever body the error
            // response carries.
            String error = response.body();
            Log.i("TES","------ onError  "+error);
            redirectResult(false,error);
        }
    }
    
    public void post(Map<String,String> map){
        OkGo.<String>post(mUrl)
                .headers(httpHeaders)
                .params(map)
                .tag(requestId)
                .execute(new ResultStringCallBack());
    }
    
    /**
     * Only reachable by calling it directly, so no dialog is shown for it unless the caller opens
     * one.
     */
    public void postByJson(Map<String,String> map,String jsonStr){
        OkGo.<String>post(mUrl)
                .headers(httpHeaders)
                .params(map)
                .upJson(jsonStr)
                .tag(requestId)
                .execute(new ResultStringCallBack());
    }
    
    
    public void put(Map<String,String> map){
        OkGo.<String>put(mUrl)
                .headers(httpHeaders)
                .params(map)
                .tag(requestId)
                .execute(new ResultStringCallBack());
    }
    
    private void dialogShow(){
        if (loadingDialog!=null) 
            loadingDialog.show();
    }
    
    private void dialogDismiss(){
        if (loadingDialog!=null) 
            loadingDialog.dismiss();
    }
    
    public void patch(Map<String,String> map){
        OkGo.<String>patch(mUrl)
                .headers(httpHeaders)
                .params(map)
                .tag(requestId)
                .execute(new ResultStringCallBack());
    }
    
    public void delete(Map<String,String> map){
        OkGo.<String>delete(mUrl)
                .headers(httpHeaders)
                .params(map).tag(requestId)
                .execute(new ResultStringCallBack());
    }



    /**
     * Dismisses first, so the dialog closes even when no listener is attached.
     */
    private void redirectResult(boolean isSuccess,String result) {
        dialogDismiss();
        if (resultListener != null) {
            resultListener.getResult(isSuccess,requestId,result);
        }
    }

    /**
     * Does not cancel the request tagged requestId; its response still arrives but reaches no
     * listener.
     */
    public void disAttach(){
        resultListener = null;
        dialogDismiss();
    }

    /**
     * Sends the files in a multipart body under the repeated key "files", beside the form params,
     * and reports through the normal callback.
     */
    public void uploadFile(List<File> files,Map<String,String> map){
        OkGo.<String>post(mUrl)
                .headers(httpHeaders)
                .params(map)
                .tag(requestId)
                .isMultipart(true)
                .addFileParams("files",files)
                .execute(new ResultStringCallBack());
    }
    
    /**
     * Runs on its own thread because execute() below blocks. It uses a plain OkHttpClient with 30
     * s connect and read timeouts. Only the first file is sent to url, as image/png under the part
     * name "file". The response is only logged and never reaches the listener.
     */
    public void uploadFile(final String url, final List<File> files, final Map<String, String> map){
        Log.i("TES","开始上传");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as one from an empty file list or a null map, ends in this
                // catch and is only logged.
                try {
                    Log.i("TES","----------------------"+url);
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                    
                    MultipartBody body = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("file",files.get(0).getName(), RequestBody.create(MediaType.parse("image/png"), files.get(0)))
                            .build();
                    Request requ = new Request.Builder()
                            .header("Access-Token",map.get("Access-Token"))
                            .url(url).post(body).build();
                    okhttp3.Response response = client.newCall(requ).execute();
                    // string() reads the whole response body into memory.
                    String string = response.body().string();
                    Log.i("TES",string);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("TES","失败结果-----"+e.getMessage());
                }
            }
        }).start();
    }
}

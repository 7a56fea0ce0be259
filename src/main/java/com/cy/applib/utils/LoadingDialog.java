/*
 * Wraps a title-less Dialog built from the dialog_loading layout and DialogStyle; NetLinker shows
 * it while a request runs. The Dialog exists from construction on, so show, dismiss and setCancel
 * act on it directly.
 */
package com.cy.applib.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cy.applib.R;

public class LoadingDialog {

    private Dialog loadDialog;
    private Context mContext;
    private  TextView txtContent;

    public LoadingDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        View root = View.inflate(mContext, R.layout.dialog_loading, null);
        txtContent = root.findViewById(R.id.txt_content_load);
        loadDialog = new Dialog(mContext,R.style.DialogStyle);
        // requestFeature must come before setContentView, because the platform rejects it once
        // content has been set.
        loadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setContentView(root);
    }
    
    public void setCancel(boolean isCancel){
        if (loadDialog!=null)
            loadDialog.setCancelable(isCancel);
    }
    
    /**
     * Sets the text view inside the layout, not the window title.
     */
    public void setTitle(String title){
        txtContent.setText(title);
    }
    
    public void show(){
        if (loadDialog!=null) 
            loadDialog.show();
    }
    
    /**
     * The isShowing check makes repeated dismiss calls, such as from both redirectResult and
     * disAttach, harmless.
     */
    public void dismiss(){
        if (loadDialog!=null && loadDialog.isShowing()) 
            loadDialog.dismiss();
    }
}

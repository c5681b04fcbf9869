package com.sollerio.gtmccloud.message.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Parser.DeleteCommentApiParser;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;

@SuppressLint("ValidFragment")
public class DeleteDialogFragment extends DialogFragment{

    int commentId;
    private RequestCallBack callBack;

    /**
     * For the system, which makes the dialog again after a rotation or a restore. The request and
     * its listener stay with the dialog that sent it, so this one closes itself in onCreate.
     */
    public DeleteDialogFragment(){
    }

    /**
     * commentId and callBack must be set here. callBack is used without a null check.
     */
    public DeleteDialogFragment(int comment_ID,RequestCallBack callBack){

        this.commentId = comment_ID;
        this.callBack = callBack;
    }

    @Override
    public  void onCreate (@Nullable Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        // No title and the dialog_style theme, and the user cannot cancel it. It closes only from
        // the delete callbacks, or above when made again.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);




        View root = inflater.inflate(R.layout.dialog_process, container,false);


        PromptDialog promptDialog = new PromptDialog(getActivity());

        promptDialog.getDefaultBuilder()
                .touchAble(true)
                .round(3f)
                .loadingDuration(2000)
        ;

        // The loading prompt is built on the activity, so it is separate from this dialog's own
        // layout.
        promptDialog.showLoading(getActivity().getResources().getString(R.string.message_delete_loading));


        new DeleteCommentApiParser(getActivity(), commentId, new DeleteCommentApiParser.RequestCallBack() {
            @Override
            public void fail() {
                // A rotation meanwhile has closed this dialog with its screen.
                if (getActivity() == null) return;
                promptDialog.showError(getActivity().getResources().getString(R.string.message_delete_fail));
                callBack.fail();
                dismiss();
            }

            @Override
            public void success() {
                if (getActivity() == null) return;
                promptDialog.showSuccess(getActivity().getResources().getString(R.string.message_delete_success));
                callBack.success();
                dismiss();
            }
        }).run();



        return root;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window exists only after onStart has shown the dialog, so the dim is changed here
        // rather than in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.dimAmount = 0f;    //影響背景的模糊值

        window.setAttributes(wlp);



    }


    /**
     * Each delete request reports through exactly one of these methods.
     */
    public interface RequestCallBack{

        void success();
        void fail();
    }

}

package com.sollerio.gtmccloud.message.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.message.api.Parser.PostChangeStatusParser;
import com.sollerio.gtmccloud.message.module.PromptDialog.PromptDialog;

/**
 * Arguments are kept in fields set by this non-default constructor, and lint's ValidFragment check
 * is suppressed to allow it.
 */
@SuppressLint("ValidFragment")
public class ChangeStatusDialogFragment extends DialogFragment{

    int commentId;
    int status;
    private RequestCallBack callBackListener;

    /**
     * For the system, which makes the dialog again after a rotation or a restore. The request and
     * its listener stay with the dialog that sent it, so this one closes itself in onCreate.
     */
    public ChangeStatusDialogFragment(){
    }

    public ChangeStatusDialogFragment(int comment_ID, int status, RequestCallBack callBackListener){

        this.commentId = comment_ID;
        this.callBackListener = callBackListener;
        this.status = status;
    }

    @Override
    public  void onCreate (@Nullable Bundle savedInstanceState){

        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            dismiss();
            return;
        }
        // Back and outside taps cannot close it. It closes only through dismiss() in the parser
        // callbacks below, or above when made again.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // A transparent window background leaves only the inflated layout and the prompt visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View root = inflater.inflate(R.layout.dialog_process, container,false);

        PromptDialog promptDialog = new PromptDialog(getActivity());

        promptDialog.getDefaultBuilder()
                .touchAble(true)
                .round(3f)
                .loadingDuration(2000)
        ;

        // The loading prompt is built on the activity, not on this dialog's view.
        promptDialog.showLoading(getActivity().getResources().getString(R.string.message_comment_change_status));


        // Both ids are sent as decimal strings, e.g. 42 becomes "42".
        PostChangeStatusParser parser = new PostChangeStatusParser(getActivity(),commentId + "", status + "");
        parser.setCallBackListener(new PostChangeStatusParser.OnCallBackListener() {
            @Override
            public void failure() {  callBackListener.fail();
                // A rotation meanwhile has closed this dialog with its screen.
                if (getActivity() == null) return;
                promptDialog.showError(getActivity().getResources().getString(R.string.message_fail));
                dismiss();
            }

            @Override
            public void onSuccess() {                callBackListener.success();
                if (getActivity() == null) return;
                promptDialog.showSuccess(getActivity().getResources().getString(R.string.message_comment_success_status));
                dismiss();
            }
        });

        parser.run();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Exactly one of these is called per request, just before the dialog dismisses itself.
     */
    public interface RequestCallBack {

        void success();

        void fail();
    }
}

/*
 * Displays a help message from a string resource in which custom qq and web tags become tappable
 * spans. Html.fromHtml hands these unknown tags to MyTagHandler, which records the output length
 * at the opening tag and, at the closing tag, attaches a TagSpan over that range. The span's
 * payload is cut from the raw resource string between the tags, not from the rendered text.
 * LinkMovementMethod lets the spans receive taps, which show a toast and then open either a chat
 * or a web address.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

import org.xml.sax.XMLReader;

public class ForgivePasswordActivity extends FragmentActivity implements TitleBar.OnBackClickListener {

    private TitleBar titleBar;
    private TextView textViewMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgive_password);

        titleBar = (TitleBar) findViewById(R.id.titleBar_forgive_password);
        titleBar.setTitle(R.string.login_forgive_titlebar);
        titleBar.setOnBackClickListener(this);

        textViewMessage = (TextView) findViewById(R.id.textView_forgive_message);

        // The same resource string is passed twice: once as markup to render, and once as raw text
        // from which the handler extracts each tag's payload.
        textViewMessage.setText(Html.fromHtml(getString(R.string.login_forgive_message), null, new MyTagHandler(this, getString(R.string.login_forgive_message))));
        textViewMessage.setClickable(true);
        textViewMessage.setMovementMethod(LinkMovementMethod.getInstance());

    }


    @Override
    public void onBackClick() {
        finish();
    }


    @SuppressLint("DefaultLocale")
    public class MyTagHandler implements Html.TagHandler {
        private final Context mContext;
        private final String info;
        /**
         * One pair of offsets serves both tags, so the tags must not nest or overlap.
         */
        private int sIndex = 0;
        private int eIndex = 0;

        public MyTagHandler(Context context, String info) {
            mContext = context;
            this.info = info;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output,
                              XMLReader xmlReader) {
            // Lower-casing lets the tag match whatever case the resource uses.
            if (tag.toLowerCase().equals("qq")) {
                if (opening) {
                    sIndex = output.length();
                } else {
                    eIndex = output.length();
                    // indexOf finds only the first occurrence, so each tag should appear once. For
                    // example, with info "x<qq>12</qq>", the start is 1+4=5 and the end is 7,
                    // giving "12".
                    output.setSpan(
                            new TagSpan(mContext, info.substring(info.indexOf("<qq>") + 4, info.indexOf("</qq>")), TagSpan.Tag.QQ), sIndex,
                            eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (tag.toLowerCase().equals("web")) {
                if (opening) {
                    sIndex = output.length();
                } else {
                    eIndex = output.length();
                    output.setSpan(
                            new TagSpan(mContext, info.substring(info.indexOf("<web>") + 5, info.indexOf("</web>")), TagSpan.Tag.WEB), sIndex,
                            eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Static, so the span holds only the context it is given, not an implicit outer reference.
     */
    private static class TagSpan extends ClickableSpan implements View.OnClickListener {
        private Tag tag;
        private Context context;
        private String info;
        public TagSpan(Context context, String info, Tag tag) {
            this.tag = tag;
            this.context = context;
            this.info = info;
        }

        @Override
        public void onClick(View widget) {
            // The toast shows the raw payload before the intent fires.
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            switch (tag) {
                case QQ:
                    // The payload goes into the uin query parameter unchanged.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + info + "&version=1";
                    Uri qqUri = Uri.parse(url);
                    Intent intentQQ = new Intent();
                    intentQQ.setAction(Intent.ACTION_VIEW);
                    intentQQ.setData(qqUri);
                    try {
                        context.startActivity(intentQQ);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case WEB:
                    Intent intentWeb = new Intent();
                    Uri contentUri;
                    if (!info.contains("http://")){
                        contentUri = Uri.parse("http://" + info);
                    }else {
                        contentUri = Uri.parse(info);
                    }
                    intentWeb.setAction(Intent.ACTION_VIEW);
                    intentWeb.setData(contentUri);
                    context.startActivity(intentWeb);
                    break;
                default:
                    break;
            }

        }

        public enum Tag {
            QQ, WEB
        }

    }
}

/*
 * Handles push SDK broadcasts: most actions are only logged, while an opened notification has its
 * extra decoded and starts a matching screen. The extra is a JSON object whose json field holds a
 * second JSON string carrying a notice or a message. A notice opens its web detail page, and a
 * message opens a screen picked by its module. Anything else, including any parse failure, opens
 * the main screen.
 */
package com.veldafen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.veldafen.data.MessageInfo;
import com.veldafen.data.NoticeInfo;
import com.veldafen.smp.AppConstants;
import com.veldafen.smp.feedback.FeedbackDetailActivity;
import com.veldafen.smp.h5.WebActivity;
import com.veldafen.smp.home.MainActivity;
import com.veldafen.smp.message.MessageDetailActivity;
import com.veldafen.smp.sign.SignCalendarActivity;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action returns before anything is logged.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String logInfo = "";
        switch (intent.getAction()) {
            case JPushInterface.ACTION_REGISTRATION_ID:
                logInfo = "用户注册SDK的action";
                break;
            case JPushInterface.ACTION_MESSAGE_RECEIVED:
                logInfo = "用户接收SDK消息的action";
                break;
            case JPushInterface.ACTION_NOTIFICATION_RECEIVED:
                logInfo = "用户接收SDK通知栏信息的action";
                break;
            // The only action with an effect; it returns so that the shared log line after the
            // switch is skipped.
            case JPushInterface.ACTION_NOTIFICATION_OPENED:
                Log.i("JPush", "用户打开自定义通知栏的action");
                String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
                Log.i("JPush", String.valueOf(extra));
                openFromPush(context, extra);
                return;
            case JPushInterface.ACTION_RICHPUSH_CALLBACK:
                logInfo = "Optional 用户接受Rich Push Javascript 回调函数的action";
                break;
            case JPushInterface.ACTION_CONNECTION_CHANGE:
                logInfo = "接收网络变化 连接/断开的action since 1.6.3";
                break;
            // Actions not listed here are ignored without a log line.
            default:
                return;
        }
        Log.i("JPush", logInfo);
    }

    private void openFromPush(Context context, String extra) {
        try {
            Gson parser = new Gson();
            // Parsing takes two passes: e.g. {"json":"{\"notice\":{...}}"} fills RawPayload.json,
            // which is then parsed again into PushPayload. A null or malformed extra, or a missing
            // json field, throws below and lands in the catch.
            RawPayload rawPayload = parser.fromJson(extra, RawPayload.class);
            PushPayload payload = parser.fromJson(rawPayload.json, PushPayload.class);
            // When both are present, the notice wins.
            if (payload.notice != null) {
                // The notice id fills the %s of NOTICE_DETAIL_URL.
                WebActivity.start(context, String.format(AppConstants.NOTICE_DETAIL_URL, payload.notice.getId()));
            } else if (payload.message != null) {
                // Module "sign" opens the sign calendar, "smsFeedBack" the feedback detail, and any
                // other module, a missing one too, shows the message detail, as in the message list.
                switch (String.valueOf(payload.message.getModule())) {
                    case MessageInfo.SIGN:
                        SignCalendarActivity.start(context, payload.message);
                        break;
                    case MessageInfo.SMS_FEED_BACK:
                        FeedbackDetailActivity.start(context, payload.message);
                        break;
                    default:
                        MessageDetailActivity.start(context, payload.message);
                        break;
                }
            } else {
                MainActivity.start(context);
            }
        } catch (Exception e) {
            MainActivity.start(context);
        }
    }

    class RawPayload {

        public String json;
    }

    class PushPayload {

        public NoticeInfo notice;
        public MessageInfo message;
    }
}

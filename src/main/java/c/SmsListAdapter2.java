/*
 * Binds SmsMessage items to list rows, each holding the message text and five image buttons for
 * copy, delete, favourite, send and share. getView reuses rows through a ViewHolder and sets each
 * icon from the item's 0/1 flags. Its click handlers swap the icon and then launch an intent or
 * use the clipboard. The send, share and favourite handlers also write a flag to the mysms table
 * through AppDatabase's shared handle, and every handler then calls the ItemActionListener with
 * (1, 1, 1, null). Text size comes from the settings preferences and the typeface from
 * FontManager.
 */
package c;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppDatabase;
import app.common.Config;
import app.common.FontManager;
import app.common.ItemActionListener;
import app.common.ToastHelper;

import java.util.ArrayList;

 class SmsListAdapter2 extends ArrayAdapter<SmsMessage> {
    /**
     * Must be non-null, because every click handler calls it outside any try block.
     */
    private ItemActionListener callback;
    ArrayList<SmsMessage> items = new ArrayList<>();
    int layoutRes;
    Context context;
    SharedPreferences prefs;
    /**
     * context must be an Activity, because getView casts it to inflate rows.
     */
    SmsListAdapter2(Context context, int layoutRes, ArrayList<SmsMessage> list, ItemActionListener callback) {
        super( context, layoutRes,list );
        this.layoutRes=layoutRes;
        this.context = context;
        // This is the same preferences file FontManager reads; this class uses only its "fontsize"
        // entry.
        prefs = context.getSharedPreferences( context.getString(R.string.pref_settings), Context.MODE_PRIVATE);
        this.items = list;
        this.callback = callback;
    }
    /**
     * Caches a row's views so that a recycled row skips findViewById.
     */
    static class ViewHolder {
        ImageView shareButton,sendButton,copyButton,favoriteButton,deleteButton;
        TextView titleView;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity)context).getLayoutInflater().inflate(layoutRes, parent, false);
            holder = new ViewHolder();

            holder.titleView = convertView.findViewById(R.id.title);
            // Text size and typeface are applied only when a row is first inflated, so a changed
            // setting shows only on rows the list creates afterwards.
            holder.titleView.setTextSize( prefs.getInt( "fontsize", Config.DEFAULT_FONT_SIZE) ) ;
            holder.titleView.setTypeface( FontManager.getTypeface( context ) );

            holder.copyButton = convertView.findViewById(R.id.image_1);
            holder.deleteButton = convertView.findViewById(R.id.image_3);
            holder.favoriteButton = convertView.findViewById(R.id.image_4);
            holder.sendButton = convertView.findViewById(R.id.image_5);
            holder.shareButton = convertView.findViewById(R.id.image_6);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets the text and all five icons, because a recycled row still shows the
        // previous item's icons, including ones a click has swapped.
        holder.titleView.setText(items.get(position).getText());
        holder.copyButton.setImageResource(R.drawable.bg_copy);
        // A flag equal to 1 picks the highlighted drawable; 0 or any other value shows the plain
        // one.
        if(items.get(position).getShared()==1){
            holder.shareButton.setImageResource(R.drawable.bg_share2);
        }else {
            holder.shareButton.setImageResource(R.drawable.bg_share);
        }
        if(items.get(position).getSended()==1){
            holder.sendButton.setImageResource(R.drawable.bg_send2);
        }else {
            holder.sendButton.setImageResource(R.drawable.bg_send);
        }
        if(items.get(position).getLiked()==1){
            holder.favoriteButton.setImageResource(R.drawable.bg_favorite2);
        }else {
            holder.favoriteButton.setImageResource(R.drawable.bg_favorite);
        }
        if(items.get(position).getDeleted()==1){
            holder.deleteButton.setImageResource(R.drawable.bg_delete2);
        }else {
            holder.deleteButton.setImageResource(R.drawable.bg_delete);
        }

        // Listeners are replaced on each bind, so the position they capture matches the item now
        // shown in this row.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ImageView)view).setImageResource(R.drawable.bg_share2);
                // The icon swap is visual only; the SmsMessage in items keeps its old flag, so a
                // rebind before the list is reloaded shows the plain icon again.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "sms");
                    intent.putExtra(Intent.EXTRA_TEXT, items.get(position).getText());
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_pop_title_str)));
                    // The update runs only after startActivity returns, and "= +1" assigns the
                    // value 1, so repeated shares keep the column at 1. A null handle from
                    // getDatabase throws into the empty catch.
                    AppDatabase.getDatabase().execSQL(" update mysms set shared = +1  where _id="+items.get(position).getId()+"  ");

                } catch (Exception e) {
                }

                // Called whether or not the share succeeded.
                callback.onItemAction(1, 1, 1,null);
            }
        });

        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ImageView)view).setImageResource(R.drawable.bg_send2);
                try {
                    // API 22 and below open the messaging app through an sms: URI with the text in
                    // sms_body; newer versions use the same share chooser as the share button.
                    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1) {
                        try {
                            Uri sms = Uri.parse("sms:");
                            Intent smsintent = new Intent(Intent.ACTION_VIEW, sms);
                            smsintent.setDataAndType(sms, "vnd.android-dir/mms-sms");
                            smsintent.putExtra("sms_body", items.get(position).getText());
                            context.startActivity(smsintent);
                            AppDatabase.getDatabase().execSQL(" update mysms set sended = +1  where _id="+items.get(position).getId()+"  ");
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(Intent.EXTRA_SUBJECT, "sms");
                            intent.putExtra(Intent.EXTRA_TEXT, items.get(position).getText());
                            context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_pop_title_str)));
                            AppDatabase.getDatabase().execSQL(" update mysms set sended = +1  where _id="+items.get(position).getId()+"  ");
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    // fall back to the share chooser
                    try {
                        // Both inner branches catch their own exceptions, so this fallback runs
                        // only when something outside them throws.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "sms");
                        intent.putExtra(Intent.EXTRA_TEXT, items.get(position).getText());
                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_pop_title_str)));
                        AppDatabase.getDatabase().execSQL(" update mysms set sended = +1  where _id="+items.get(position).getId()+"  ");
                    } catch (Exception e1) {
                    }
                }

                callback.onItemAction(1, 1, 1,null);
            }
        });

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ImageView)view).setImageResource(R.drawable.bg_favorite2);
                try {
                    // Sets liked to 1 for this _id; the toast appears only if the update does not
                    // throw.
                    AppDatabase.getDatabase().execSQL(" update mysms set liked = +1  where _id="+items.get(position).getId()+"  ");
                    ToastHelper.showToast(context, R.string.toast_fav, R.drawable.bg_favorite);
                } catch (Exception e) {
                }

                callback.onItemAction(1, 1, 1,null);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ImageView)view).setImageResource(R.drawable.bg_delete2);
                try {
                    // Delete only swaps the icon and shows a toast; this handler writes nothing to
                    // the database.
                    ToastHelper.showToast(context, R.string.toast_del, R.drawable.bg_delete);
                } catch (Exception e) {
                }

                callback.onItemAction(1, 1, 1,null);
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ((ImageView)view).setImageResource(R.drawable.bg_copy2);
                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the fixed string "label"; only the message text is copied.
                    ClipData clip = ClipData.newPlainText("label", items.get(position).getText());
                    clipboard.setPrimaryClip(clip);
                    ToastHelper.showToast(context, R.string.toast_cop, R.drawable.bg_copy);
                } catch (Exception e) {
                }

                callback.onItemAction(1, 1, 1,null);
            }
        });

        return convertView;

    }

}

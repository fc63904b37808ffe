/*
 * Backs a ListView of saved messages, one row per SmsMessage, with five action icons: copy,
 * delete, favorite, send and share. getView builds a row or reuses one through a RowHolder kept in
 * the view tag. It sets each icon to its highlighted drawable when the message's matching flag is
 * 1, then attaches fresh click listeners for the current position. Share, send and favorite set a
 * flag column in the mysms table through AppDatabase, and copy puts the text on the clipboard.
 * Favorite, delete and copy show a toast, and any exception inside an action is caught and
 * dropped.
 */
package c;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppDatabase;
import app.common.Config;
import app.common.FontManager;
import app.common.ToastHelper;

import java.util.ArrayList;

class SmsListAdapter extends ArrayAdapter<SmsMessage> {
    Context context;
    int layoutResId;
    /**
     * The constructor replaces this with the caller's list, which is also the list ArrayAdapter
     * holds, so both see the same elements.
     */
    ArrayList<SmsMessage> items = new ArrayList<>();
    SharedPreferences prefs;

    SmsListAdapter(Context context, int layoutResId, ArrayList<SmsMessage> items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        prefs = context.getSharedPreferences(
                context.getString(R.string.pref_settings), Context.MODE_PRIVATE);
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RowHolder holder;

        if (row == null) {
            // The context must be an Activity, because any other Context fails this cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);

            holder = new RowHolder();
            holder.title = row.findViewById( R.id.title);
            // Font size and typeface are applied only when a row is first inflated, so rows reused
            // from convertView keep the size they were created with.
            holder.title.setTextSize(prefs.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
            holder.title.setTypeface(FontManager.getTypeface(getContext()));

            holder.copyButton = row.findViewById(R.id.image_1);
            holder.deleteButton = row.findViewById(R.id.image_3);
            holder.favoriteButton = row.findViewById(R.id.image_4);
            holder.sendButton = row.findViewById(R.id.image_5);
            holder.shareButton = row.findViewById(R.id.image_6);

            row.setTag(holder);
        } else {
            // A reused row takes the holder saved by setTag at inflation, so findViewById runs
            // once per inflated row.
            holder = (RowHolder)row.getTag();
        }

        holder.title.setText(items.get( position).getText());


        // Every icon is reset on each call because a reused row still shows the previous message's
        // state. Copy has no stored flag and always starts plain.
        holder.copyButton.setImageResource(R.drawable.bg_copy);
        holder.shareButton.setImageResource(items.get( position).getShared() == 1 ? R.drawable.bg_share2 : R.drawable.bg_share);
        holder.sendButton.setImageResource(items.get( position).getSended() == 1 ? R.drawable.bg_send2 : R.drawable.bg_send);
        holder.favoriteButton.setImageResource(items.get( position).getLiked() == 1 ? R.drawable.bg_favorite2 : R.drawable.bg_favorite);
        holder.deleteButton.setImageResource(items.get( position).getDeleted() == 1 ? R.drawable.bg_delete2 : R.drawable.bg_delete);
        // Listeners are replaced on every getView call so that a reused row acts on the position
        // it now shows, captured through the final parameter.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView btn = (ImageView) view;
                // The icon is highlighted before the try, so it stays highlighted even if starting
                // the chooser throws.
                btn.setImageResource(R.drawable.bg_share2);
                try
                {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "sms");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, items.get(position).getText());
                    context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.share_pop_title_str)));

                    SQLiteDatabase db = AppDatabase.getDatabase();
                    // This runs only if startActivity did not throw. The unary +1 sets shared to
                    // 1, the value getView tests. For id 42 the statement reads update mysms set
                    // shared = +1 where _id=42.
                    db.execSQL(" update mysms set shared = +1 " + " where _id=" + (items.get(position).getId()) + "  ");


                }catch(Exception e){}

            }
        });

        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView btn = (ImageView) view;
                btn.setImageResource(R.drawable.bg_send2);
                try {

                    int sdk = 0;
                    boolean handled = false;
                    // handled is set only in the catch below, so the version check runs whenever
                    // SDK_INT is read normally.
                    try {
                        sdk = Build.VERSION.SDK_INT;
                    } catch (Exception e) {
                        // only a failure to read the SDK level falls back to the share chooser

                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "sms");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, items.get(position).getText());
                        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.share_pop_title_str)));

                        SQLiteDatabase db = AppDatabase.getDatabase();
                        db.execSQL(" update mysms set sended = +1 " + " where _id=" + (items.get(position).getId()) + "  ");
                        handled = true;
                    }

                    if (!handled) {
                        // Above API 22 the text goes to the share chooser. For example, level 23
                        // takes this branch and level 22 takes the sms: intent below.
                        if (sdk > Build.VERSION_CODES.LOLLIPOP_MR1) {//22
                            Intent vIntent = new Intent(Intent.ACTION_SEND);
                            vIntent.setType("text/plain");
                            vIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            vIntent.putExtra(Intent.EXTRA_SUBJECT, "sms");
                            vIntent.putExtra(Intent.EXTRA_TEXT, items.get(position).getText());
                            context.startActivity(Intent.createChooser(vIntent, context.getString(R.string.share_pop_title_str)));

                            SQLiteDatabase db = AppDatabase.getDatabase();
                            db.execSQL(" update mysms set sended = +1 " + " where _id=" + (items.get(position).getId()) + "  ");

                        } else {
                            Uri smsmessage = Uri.parse("sms:");
                            Intent i = new Intent(Intent.ACTION_VIEW, smsmessage);
                            // setDataAndType keeps the sms: URI and adds the type.
                            i.setDataAndType(smsmessage, "vnd.android-dir/mms-sms"); //VND.ANDROID.DIR/MMS-SMS
                            // sms_body prefills the message text in the messaging app opened by
                            // the sms: intent.
                            i.putExtra("sms_body", items.get(position).getText());
                            context.startActivity(i);

                            SQLiteDatabase db = AppDatabase.getDatabase();
                            // This runs only after startActivity returned without throwing, so
                            // sended becomes 1 only when the messaging intent was started.
                            db.execSQL(" update mysms set sended = +1 " + " where _id=" + (items.get(position).getId()) + "  ");

                        }
                    }

                }catch(Exception e){}

            }
        });

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView btn = (ImageView) view;
                btn.setImageResource(R.drawable.bg_favorite2);
                try {
                    SQLiteDatabase db = AppDatabase.getDatabase();
                    // liked is set to 1 before the toast, so the toast appears only if the update
                    // did not throw.
                    db.execSQL(" update mysms set liked = +1 " + " where _id=" + (items.get(position).getId()) + "  ");

                    ToastHelper.showToast(context, R.string.toast_fav, R.drawable.bg_favorite);

                }catch(Exception e){}

            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView btn = (ImageView) view;
                // This handler swaps the icon and shows a toast, and it issues no database
                // statement.
                btn.setImageResource(R.drawable.bg_delete2);

                try {

                        ToastHelper.showToast(context, R.string.toast_del, R.drawable.bg_delete);

                }catch(Exception e){}

            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView btn = (ImageView) view;
                btn.setImageResource(R.drawable.bg_copy2);
                try
                {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Only the message text is copied; the clip label is a fixed string.
                    ClipData clip = ClipData.newPlainText("label", items.get(position).getText());
                    clipboard.setPrimaryClip(clip);

                    ToastHelper.showToast(context, R.string.toast_cop, R.drawable.bg_copy);

                }
                catch (Exception e) {}

            }
        });
        return row;
    }

    /**
     * Caches a row's views in its tag so getView looks them up once per inflated row.
     */
    static class RowHolder {
        TextView title;
        ImageView shareButton, sendButton, favoriteButton, deleteButton, copyButton;

    }
}

/*
 * Shows saved messages in a RecyclerView with five action icons per row: copy, delete, favorite,
 * send and share. setItems copies the messages in and rebinds everything. onCreateViewHolder
 * inflates one row layout for every view type, and onBindViewHolder binds only ITEM rows. bind
 * applies the font settings, sets each icon from the message's flags and attaches new click
 * listeners for that position. Share, send and favorite write a flag to the mysms table through
 * AppDatabase, and every action ends by calling the ItemActionListener with 1, 1, 1 and null,
 * whether or not its own work threw.
 */
package c;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.AppDatabase;
import app.common.Config;
import app.common.FontManager;
import app.common.ItemActionListener;
import app.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

class SmsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list because setItems copies elements into it, so the caller's list
     * can change without affecting the rows until setItems runs again.
     */
    private   List<SavedSms> items;
    SharedPreferences prefs;
    private final Context context;
    private final LayoutInflater inflater;
    private ItemActionListener listener;


    SmsRecyclerAdapter(Context context , ItemActionListener listener ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();

        prefs = context.getSharedPreferences(
                context.getString(R.string.pref_settings), Context.MODE_PRIVATE);

        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



    @Override
    public int getItemViewType(int position) {

        // ITEM rows are type 0. AD and any other kind map to type 1, which onBindViewHolder skips.
        if (items.get(position).kind == ItemType.ITEM) {
            return 0;
        } else if (items.get(position).kind == ItemType.AD) {
            return 1;
        }else {
            return  1 ;
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {

        if (getItemViewType(position) == 0) {
            ((SmsViewHolder)holder).bind(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets this same layout, so type 1 rows appear as inflated, with no text
        // and the layout's default icons.
        View view = inflater.inflate(R.layout.list_row_sms, parent, false);
        return new SmsViewHolder(view, listener);
    }



    /**
     * Copies the elements and redraws every row. An empty list leaves the adapter with zero rows.
     */
    void setItems(List<SavedSms> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public class SmsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView title;

        ImageView shareButton, sendButton, favoriteButton, deleteButton, copyButton;
        ItemActionListener listener;


        SmsViewHolder(View convertView, ItemActionListener listener) {
            super(convertView);

            title = convertView.findViewById(R.id.title);

            this.listener = listener;

            copyButton = convertView.findViewById(R.id.image_1);
            deleteButton = convertView.findViewById(R.id.image_3);
            favoriteButton = convertView.findViewById(R.id.image_4);
            sendButton = convertView.findViewById(R.id.image_5);
            shareButton = convertView.findViewById(R.id.image_6);
        }

        void bind(final int position) {

            // Font settings are reapplied on every bind, so a changed size shows as rows are
            // rebound.
            title.setTextSize(prefs.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
            title.setTypeface(FontManager.getTypeface(context));

            title.setText(items.get( position).getText());

            // Every icon is reset on each bind because a recycled holder still shows the previous
            // message's state. Copy has no stored flag and always starts plain.
            copyButton.setImageResource(R.drawable.bg_copy);
            shareButton.setImageResource(items.get( position).getShared() == 1 ? R.drawable.bg_share2 : R.drawable.bg_share);
            sendButton.setImageResource(items.get( position).getSended() == 1 ? R.drawable.bg_send2 : R.drawable.bg_send);
            favoriteButton.setImageResource(items.get( position).getLiked() == 1 ? R.drawable.bg_favorite2 : R.drawable.bg_favorite);
            deleteButton.setImageResource(items.get( position).getDeleted() == 1 ? R.drawable.bg_delete2 : R.drawable.bg_delete);



            // Listeners are replaced on each bind so a recycled holder acts on the position it now
            // shows, captured through the final parameter.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ImageView btn = (ImageView) view;
                    // The icon is highlighted before the try, so it stays highlighted even when
                    // sharing throws.
                    btn.setImageResource(R.drawable.bg_share2);
                    try {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "sms");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, items.get(position).getText());
                        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.share_pop_title_str)));

                        SQLiteDatabase db = AppDatabase.getDatabase();
                        // This runs only if startActivity did not throw. The unary +1 sets shared
                        // to 1, the value bind tests. For id 42 the statement reads update mysms
                        // set shared = +1 where _id=42.
                        db.execSQL(" update mysms set shared = +1 " + " where _id=" + (items.get(position).getId()) + "  ");


                    } catch (Exception e) {
                    }
                    try {
                        Bundle params = new Bundle();
                        params.putString("item_id", "id-share");
                        params.putString("item_name", "share");
                        params.putString("content_type", "btn_item_list");
                    } catch (Exception e) {
                    }
                    // This call sits outside the try blocks, so the listener is notified after
                    // every tap even when sharing failed.
                    listener.onItemAction(1, 1, 1, null);
                }
            });

            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ImageView btn = (ImageView) view;
                    btn.setImageResource(R.drawable.bg_send2);
                    try {

                        int sdk = 0;
                        boolean handled = false;
                        // handled is set only in the catch below, so the version check runs
                        // whenever SDK_INT is read normally.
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
                            // Above API 22 the text goes to the share chooser. For example, level
                            // 23 takes this branch and level 22 opens the sms: intent below.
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
                                // sms_body prefills the message text in the messaging app opened
                                // by the sms: intent.
                                i.putExtra("sms_body", items.get(position).getText());
                                context.startActivity(i);

                                SQLiteDatabase db = AppDatabase.getDatabase();
                                // This runs only after startActivity returned without throwing, so
                                // sended becomes 1 only when the messaging intent was started.
                                db.execSQL(" update mysms set sended = +1 " + " where _id=" + (items.get(position).getId()) + "  ");

                            }
                        }

                    } catch (Exception e) {
                    }
                    try {
                        Bundle params = new Bundle();
                        params.putString("item_id", "id-sms");
                        params.putString("item_name", "sms");
                        params.putString("content_type", "btn_item_list");
                    } catch (Exception e) {
                    }
                    // The listener is called whichever send path ran, and also when that path
                    // threw.
                    listener.onItemAction(1, 1, 1, null);
                }
            });

            favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ImageView btn = (ImageView) view;
                    btn.setImageResource(R.drawable.bg_favorite2);
                    try {
                        SQLiteDatabase db = AppDatabase.getDatabase();
                        // liked is set to 1 before the toast, so the toast appears only if the
                        // update did not throw.
                        db.execSQL(" update mysms set liked = +1 " + " where _id=" + (items.get(position).getId()) + "  ");

                        ToastHelper.showToast(context, R.string.toast_fav, R.drawable.bg_favorite);

                    } catch (Exception e) {
                    }
                    try {
                        Bundle params = new Bundle();
                        params.putString("item_id", "id-favorite");
                        params.putString("item_name", "favorite");
                        params.putString("content_type", "btn_item_list");
                    } catch (Exception e) {
                    }
                    // The listener receives the same fixed arguments as every other button, so it
                    // cannot tell which action or message triggered it.
                    listener.onItemAction(1, 1, 1, null);
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ImageView btn = (ImageView) view;
                    // This handler swaps the icon and shows a toast, and it issues no database
                    // statement.
                    btn.setImageResource(R.drawable.bg_delete2);

                    try {

                        ToastHelper.showToast(context, R.string.toast_del, R.drawable.bg_delete);



                    } catch (Exception e) {
                    }
                    try {
                        Bundle params = new Bundle();
                        params.putString("item_id", "id-delete");
                        params.putString("item_name", "delete");
                        params.putString("content_type", "btn_item_list");
                    } catch (Exception e) {
                    }
                    listener.onItemAction(1, 1, 1, null);
                }
            });

            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ImageView btn = (ImageView) view;
                    btn.setImageResource(R.drawable.bg_copy2);
                    try {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the message text is copied; the clip label is a fixed string.
                        ClipData clip = ClipData.newPlainText("label", items.get(position).getText());
                        clipboard.setPrimaryClip(clip);

                        ToastHelper.showToast(context, R.string.toast_cop, R.drawable.bg_copy);

                    } catch (Exception e) {
                    }

                    try {
                        Bundle params = new Bundle();
                        params.putString("item_id", "id-copy");
                        params.putString("item_name", "copy");
                        params.putString("content_type", "btn_item_list");
                    } catch (Exception e) {
                    }

                    // The listener is called even if the clipboard step threw.
                    listener.onItemAction(1, 1, 1, null);
                }
            });


        }

        /**
         * Empty, and the constructor never registers the holder as the row's click listener, so
         * only the five icons react to taps.
         */
        @Override
        public void onClick(View v) {

        }

    }
}

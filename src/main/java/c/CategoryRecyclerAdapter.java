/*
 * Shows a list of categories in a RecyclerView, each row holding a text label and an icon read
 * from the app's assets. setItems replaces the content and triggers a full rebind.
 * onCreateViewHolder inflates one layout for every row, and onBindViewHolder fills it only for
 * ITEM rows. A tap on a row passes the category id, the icon number and the label to the
 * ItemActionListener given to the constructor. The font size from the settings preferences and the
 * shared typeface are reapplied on each bind.
 */
package c;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.common.Config;
import app.common.FontManager;
import app.common.ItemActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class CategoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter owns this list because setItems copies elements into it, so later changes to the
     * caller's list are not seen until the next setItems call.
     */
    private   List<ItemData> items;
    SharedPreferences prefs;
    private final Context context;
    private final LayoutInflater inflater;
    private ItemActionListener listener;


    CategoryRecyclerAdapter(Context context , ItemActionListener listener ) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();

        prefs = context.getSharedPreferences(
                context.getString(R.string.pref_settings), Context.MODE_PRIVATE);

        this.listener = listener;

    }

    /**
     * Loads the asset "im<img>.png"; for example img 5 gives "im5.png". Returns null when
     * the asset is missing or cannot be decoded.
     */
    private   Drawable loadIcon(String img){

        Drawable icon = null;

        try {

            InputStream ims = context.getAssets().open("im"+img+".png");

            icon = Drawable.createFromStream(ims, null);
            ims.close();


        } catch (IOException e) {
        }
        return  icon;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



    @Override
    public int getItemViewType(int position) {

        // ITEM rows are type 0. AD and any other kind fall to type 1, which onBindViewHolder
        // leaves unbound.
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
            ((CategoryViewHolder)holder).bind(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every view type gets this same layout, so type 1 rows show the layout exactly as
        // inflated.
        View view = inflater.inflate(R.layout.list_item_category, parent, false);
        return new CategoryViewHolder(view, listener);
    }



    void setItems(List<ItemData> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView label;
        int  groupId = 0,iconId = 0;
        ItemActionListener listener;
        ImageView icon;

        CategoryViewHolder(View convertView, ItemActionListener listener) {
            super(convertView);

            label = convertView.findViewById(R.id.title);
            icon  = convertView.findViewById(R.id.image_title);



            this.listener = listener;

            convertView.setOnClickListener(this);
        }

        void bind(final int position) {

             // groupId and iconId are cached here so onClick reports the item this holder was last
             // bound to.
             groupId = items.get(position).catId;
             label.setTextSize(prefs.getInt("fontsize", Config.DEFAULT_FONT_SIZE));
             label.setTypeface(FontManager.getTypeface(context));
             label.setText(items.get(position).text);
             iconId = items.get(position).getImg();

            // A null from loadIcon clears the image, so a recycled row does not keep the previous
            // item's icon.
            icon.setImageDrawable(loadIcon(String.valueOf(items.get(position).getImg())));

        }

        @Override
        public void onClick(View v) {
            String vTitle = (String)label.getText() ;

            // The icon number is passed as both the img and the interest argument.
            listener.onItemAction(groupId,iconId,iconId,vTitle);
        }

    }
}

/*
 * Adapts a list of township locations for an AdapterView, showing each one's name in the same
 * single-TextView row layout as the area list. Rows are reused through a holder stored in the
 * view's tag.
 */
package app.bellezo.heyshoppiee.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.TownshipLocationResponse;

import java.util.List;

public class TextItemAltAdapter extends BaseAdapter {

    private List<TownshipLocationResponse.TownshipLocation> items;

    public TextItemAltAdapter(List<TownshipLocationResponse.TownshipLocation> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TownshipLocationResponse.TownshipLocation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids never tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemAltHolder holder = null;

        if (convertView == null) {
            // Inflated with a null parent, so the parent's layout rules are not applied to the row
            // root's parameters.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_textview, null);
            holder = new TextItemAltHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already holds its holder in the tag, so findViewById is not called
            // again.
            holder = (TextItemAltHolder) convertView.getTag();
        }

        holder.label.setText(getItem(position).getName());
        return convertView;
    }

    static class TextItemAltHolder {
        TextView label;

        TextItemAltHolder(View view) {
            label = view.findViewById(R.id.tv);
        }
    }
}

/*
 * Adapts a list of area locations for an AdapterView, showing each location's name in a single
 * TextView row. Rows are reused through a holder kept in the view's tag.
 */
package app.bellezo.heyshoppiee.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.bellezo.heyshoppiee.R;
import app.bellezo.heyshoppiee.models.AreaLocationResponse;

import java.util.List;

public class TextItemAdapter extends BaseAdapter {

    private List<AreaLocationResponse.AreaLocation> items;

    public TextItemAdapter(List<AreaLocationResponse.AreaLocation> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AreaLocationResponse.AreaLocation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextItemHolder holder = null;

        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters are not resolved
            // against the parent.
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_textview, null);
            holder = new TextItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookup is repeated.
            holder = (TextItemHolder) convertView.getTag();
        }

        holder.label.setText(getItem(position).getName());
        return convertView;
    }

    static class TextItemHolder {
        TextView label;

        TextItemHolder(View view) {
            label = view.findViewById(R.id.tv);
        }
    }
}

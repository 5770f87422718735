/*
 * Builds a plain list dialog from an ad's filter words. The names fill the list, and a tap looks
 * up the word at the same position. If a listener is set, the word goes to it, and then the dialog
 * closes. Listeners may be set at any time before the tap, because they are read only when a row
 * is tapped.
 */
package ad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ad's filter words and reports the one tapped, then closes.
 */
public class DislikeDialog extends Dialog {
    private FilterWordListener filterWordListener;
    private PersonalizationListener personalizationListener;

    public interface FilterWordListener {
        void onFilterWordSelected(FilterWord filterWord);
    }

    public interface PersonalizationListener {
        void onPersonalizationSelected(PersonalizationPrompt prompt);
    }

    public DislikeDialog(Context context, DislikeInfo info) {
        super(context);
        final List<FilterWord> words = info.getFilterWords();
        List<String> names = new ArrayList<>();
        // names is filled in the order of words, so a row's position indexes both lists alike.
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (filterWordListener != null) {
                    filterWordListener.onFilterWordSelected(words.get(position));
                }
                // The dialog closes on every tap, with or without a listener.
                dismiss();
            }
        });
        setContentView(list);
    }

    public void setFilterWordListener(FilterWordListener listener) {
        this.filterWordListener = listener;
    }

    public void setPersonalizationListener(PersonalizationListener listener) {
        this.personalizationListener = listener;
    }
}

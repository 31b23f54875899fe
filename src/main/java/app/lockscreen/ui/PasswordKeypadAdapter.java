/*
 * Provides the twelve cells of a numeric password keypad in a phone layout. Digits 1 to 9 fill
 * positions 0 to 8, 0 sits at position 10, and positions 9 and 11 are invisible blanks. Every cell
 * is tagged with its position and shares one touch listener, which handles input.
 */
package app.lockscreen.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nhmedia.ioslockscreen.R;

public class PasswordKeypadAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public View.OnTouchListener touchListener;

    @SuppressLint("WrongConstant")
    public PasswordKeypadAdapter(Context context, View.OnTouchListener listener) {
        inflater =
                (LayoutInflater) context
                        .getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
        touchListener = listener;
    }

    @Override
    public int getCount() {
        // Always twelve cells: three columns by four rows, counting the two blank corners.
        return 12;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every cell reports id 0, so the position tag set in getView is what tells cells apart.
        return 0;
    }


    @SuppressLint("WrongConstant")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh cell is inflated on every call without a parent, and the recycled view is not
        // reused.
        View itemView = inflater.inflate(R.layout.password_list_item,null);
        TextView numberText = itemView.findViewById(R.id.tv_number);
        TextView alphabetText = itemView.findViewById(R.id.tv_alphabet);
        // The position is stored as an Integer tag so the shared touch listener can tell which key
        // was pressed.
        itemView.setTag(Integer.valueOf(i));
        // Adapter positions run 0 to 11 because getCount returns 12, so this check holds for every
        // call the list makes.
        if (i >= 0 && i < 12) {
            // Position p shows digit p + 1 for p from 0 to 8, with the letters of a phone keypad.
            // Keys 1 and 0 hide the letter line entirely with GONE.
            switch (i) {
                case 0:
                    numberText.setText("1");
                    alphabetText.setVisibility(View.GONE);
                    break;
                case 1:
                    numberText.setText("2");
                    alphabetText.setText("A B C");
                    break;
                case 2:
                    numberText.setText("3");
                    alphabetText.setText("D E F");
                    break;
                case 3:
                    numberText.setText("4");
                    alphabetText.setText("G H I");
                    break;
                case 4:
                    numberText.setText("5");
                    alphabetText.setText("J K L");
                    break;
                case 5:
                    numberText.setText("6");
                    alphabetText.setText("M N O");
                    break;
                case 6:
                    numberText.setText("7");
                    alphabetText.setText("P Q R S");
                    break;
                case 7:
                    numberText.setText("8");
                    alphabetText.setText("T U V");
                    break;
                case 8:
                    numberText.setText("9");
                    alphabetText.setText("W X Y Z");
                    break;
                case 10:
                    numberText.setText("0");
                    alphabetText.setVisibility(View.GONE);
                    break;
                // Reached for positions 9 and 11, the blanks beside 0. INVISIBLE keeps their grid
                // space while the texts are emptied.
                default:
                    itemView.setVisibility(View.INVISIBLE);
                    numberText.setText("");
                    alphabetText.setText("");
                    break;
            }


        }
        // Blank cells also get the listener; they are only invisible.
        itemView.setOnTouchListener(touchListener);
        return itemView;
    }
}

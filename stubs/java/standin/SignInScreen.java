// The sign-in screen of the stand-ins for outside sign-in services (Play Games, LINE, Naver, Twitter):
// the player types an account id into android:id/edit and taps android:id/button1 to sign in, or taps
// android:id/button2 / presses back to cancel. Each stand-in hands the answer back as its service does.
package standin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class SignInScreen extends Activity {

    private EditText mAccount;

    protected abstract String title();

    /** What the player types, e.g. "LINE user id". */
    protected abstract String accountName();

    protected abstract String signInText();

    /** The player's answer: the account id, or null when the player cancels. */
    protected abstract void answer(String account);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText(title());
        root.addView(title);
        mAccount = new EditText(this);
        mAccount.setId(android.R.id.edit);
        mAccount.setHint(accountName());
        root.addView(mAccount);
        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(signInText());
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = mAccount.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    mAccount.setError("Enter a " + accountName());
                    return;
                }
                answer(account);
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setId(android.R.id.button2);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(null);
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer(null);
    }
}

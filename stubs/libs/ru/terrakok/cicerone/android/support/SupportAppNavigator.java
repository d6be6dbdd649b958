// Stand-in for Cicerone 5 (ru.terrakok.cicerone.android.support), not served by the registry: commands as fragment transactions, back stack named by screen keys.
package ru.terrakok.cicerone.android.support;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

public class SupportAppNavigator implements Navigator {
    protected final FragmentActivity activity;
    protected final int containerId;
    private final FragmentManager givenManager;
    private final List<String> localStack = new ArrayList<>();

    public SupportAppNavigator(FragmentActivity activity, int containerId) {
        this(activity, null, containerId);
    }

    public SupportAppNavigator(FragmentActivity activity, FragmentManager fragmentManager, int containerId) {
        this.activity = activity;
        this.givenManager = fragmentManager;
        this.containerId = containerId;
    }

    // The activity's own manager is taken late: this navigator is built while the activity is constructed.
    private FragmentManager manager() {
        return givenManager != null ? givenManager : activity.getSupportFragmentManager();
    }

    @Override
    public void applyCommands(Command[] commands) {
        FragmentManager fm = manager();
        fm.executePendingTransactions();
        localStack.clear();
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) localStack.add(fm.getBackStackEntryAt(i).getName());
        for (Command command : commands) {
            if (command instanceof Forward) forward((Forward) command);
            else if (command instanceof Replace) replace((Replace) command);
            else if (command instanceof BackTo) backTo((BackTo) command);
            else if (command instanceof Back) back();
        }
    }

    private void forward(Forward command) {
        SupportAppScreen screen = (SupportAppScreen) command.getScreen();
        Intent intent = screen.getActivityIntent(activity);
        if (intent != null) {
            // This stub starts the intent at once, here and in replace, so an intent that no
            // activity handles throws from startActivity. Cicerone's own navigator first checks
            // the intent with resolveActivity and otherwise calls unexistingActivity, which does
            // nothing by default.
            activity.startActivity(intent);
            return;
        }
        commitFragment(command, screen, true);
    }

    private void replace(Replace command) {
        SupportAppScreen screen = (SupportAppScreen) command.getScreen();
        Intent intent = screen.getActivityIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
            activity.finish();
            return;
        }
        boolean inStack = !localStack.isEmpty();
        if (inStack) {
            manager().popBackStack();
            localStack.remove(localStack.size() - 1);
        }
        commitFragment(command, screen, inStack);
    }

    private void commitFragment(Command command, SupportAppScreen screen, boolean addToBackStack) {
        FragmentManager fm = manager();
        Fragment next = screen.getFragment();
        if (next == null) throw new IllegalStateException("Screen " + screen.getScreenKey() + " has no fragment");
        FragmentTransaction transaction = fm.beginTransaction();
        setupFragmentTransaction(command, fm.findFragmentById(containerId), next, transaction);
        transaction.replace(containerId, next);
        if (addToBackStack) {
            transaction.addToBackStack(screen.getScreenKey());
            localStack.add(screen.getScreenKey());
        }
        transaction.commit();
    }

    private void back() {
        if (localStack.isEmpty()) {
            activity.finish();
        } else {
            manager().popBackStack();
            localStack.remove(localStack.size() - 1);
        }
    }

    private void backTo(BackTo command) {
        int index = command.getScreen() == null ? -1 : localStack.lastIndexOf(command.getScreen().getScreenKey());
        if (index >= 0) {
            manager().popBackStack(localStack.get(index), 0);
            localStack.subList(index + 1, localStack.size()).clear();
        } else if (!localStack.isEmpty()) {
            manager().popBackStack(localStack.get(0), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            localStack.clear();
        }
    }

    protected void setupFragmentTransaction(Command command, Fragment currentFragment, Fragment nextFragment,
                                            FragmentTransaction fragmentTransaction) {
    }
}

/*
 * Loads the user's rewards information from the server and reads different parts of the same
 * response depending on how the task was created. With a fragment, the whole response becomes a
 * Reward that is passed to a RewardFragment. Without one, only the IsProgramActive flag is read,
 * and the Menu activity shows rewards when the flag is true. On failure, a RewardFragment gets
 * falseSwipe.
 */
package com.peltetec.services.methods;

import android.support.v7.app.AppCompatActivity;

import com.peltetec.CLXAPI.model.Reward;
import com.peltetec.services.Menu;
import com.peltetec.services.information.rewards.RewardFragment;
import com.peltetec.utilities.BaseFragment;
import com.peltetec.utilities.ClxApi;
import com.peltetec.utilities.Constants;
import com.peltetec.utilities.PeltetecAsyncTask;

public class ControllerRewards extends PeltetecAsyncTask {
    private Reward reward;
    private boolean IsProgramActive;

    public ControllerRewards(BaseFragment fragment) {
        super(fragment);
    }

    public ControllerRewards(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (super.doInBackground(params)) return false;
        try {
            // jsonRequest is sent as the base class left it; nothing is added here.
            jsonResponse = ClxApi.makeRequest(Constants.URL_SERVER + "/CLXAPI/UserServices/Rewards/UserInfo", jsonRequest);
            status = jsonResponse.getJSONObject("Status").getInt("Code");
            if (status == 200000) {
                // The fragment field decides which value is parsed, so onPostExecute branches on
                // the same test to read the matching field.
                if (fragment == null) {
                    IsProgramActive = jsonResponse.getBoolean("IsProgramActive");
                } else {
                    reward = new Reward(jsonResponse);
                }
                // Every step shares one catch, so an unreadable Status, a missing flag or a Reward
                // parse error all end at false.
                return true;
            }
        } catch (Exception e) {
            ControllerLog.sendMessage(e);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean) {
            if (fragment != null) {
                if (fragment.getClass() == RewardFragment.class) {
                    ((RewardFragment) fragment).initReward(reward);
                }
            } else {
                if (activity.getClass() == Menu.class) {
                    // Menu is called only when the program is active; an inactive program leaves
                    // it unchanged even though the task succeeded.
                    if (IsProgramActive) {
                        ((Menu) activity).setRewards();
                    }
                }
            }
        } else {
            // falseSwipe is the failure path and reaches only a fragment of exactly
            // RewardFragment.
            if (fragment != null) {
                if (fragment.getClass() == RewardFragment.class) {
                    ((RewardFragment) fragment).falseSwipe();
                }
            }
        }
    }
}

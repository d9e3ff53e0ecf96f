/*
 * Holds the current statistic, user and role beans in one process-wide instance that the SDK's
 * screens share. Setters overwrite the stored bean, and getters return null until something has
 * been set. Only the creation of the instance is guarded by a lock; the fields themselves have no
 * synchronization.
 */
package com.a602.game602sdk.utils;

import com.a602.game602sdk.bean.GameUserBean;
import com.a602.game602sdk.bean.RoleInfo;
import com.a602.game602sdk.bean.Statistic;

public class ToolsBeanUtils {
    private static ToolsBeanUtils toolsBeanUtils;
    private Statistic statistic;
    private GameUserBean gameUserBean;
    private RoleInfo roleInfo;

    private ToolsBeanUtils() {
    }

    /**
     * Lazy creation with a double check: the second check, made under the class lock, stops two
     * threads that both saw null from each building their own instance.
     */
    public static ToolsBeanUtils getIntence() {
        if (toolsBeanUtils == null) {
            synchronized (ToolsBeanUtils.class) {
                if (toolsBeanUtils == null) {
                    toolsBeanUtils = new ToolsBeanUtils();
                }
            }
        }
        return toolsBeanUtils;
    }

    public String getCastName() {
        return "com.a602.game602sdk.ACTION_GAME602";
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public void setStatistic(Statistic statistic) {
        this.statistic = statistic;
    }

    public GameUserBean getGameUserBean() {
        return gameUserBean;
    }

    public void setGameUserBean(GameUserBean gameUserBean) {
        this.gameUserBean = gameUserBean;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}

/*
 * Command 10017, carrying the player's role fields.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoRoleInfo;

/** Reports the player's role. */
public class RoleInfoReportCommand extends BaseCommand {
    public static final int CODE = 10017;

    public RoleInfoReportCommand() {
        super(CODE);
    }

    public void setCommandParams(VivoRoleInfo roleInfo) {
        // A null role leaves the parameters empty, so the command is sent with an empty JSON
        // object.
        if (roleInfo != null) {
            addParam("roleId", roleInfo.getRoleId());
            addParam("roleLevel", roleInfo.getRoleLevel());
            addParam("roleName", roleInfo.getRoleName());
            addParam("serviceAreaId", roleInfo.getServiceAreaId());
            addParam("serviceAreaName", roleInfo.getServiceAreaName());
        }
    }
}

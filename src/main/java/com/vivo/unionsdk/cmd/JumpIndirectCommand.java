package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** Asks the service to open one of its pages (forum, secretary). */
public class JumpIndirectCommand extends BaseCommand {
    public static final int CODE = 10010;

    public JumpIndirectCommand() {
        super(CODE);
    }

    public void setParams(VivoConstants.JumpType type) {
        // The text String.valueOf gives for the type; a null type becomes "null".
        addParam("jumpType", String.valueOf(type));
    }
}

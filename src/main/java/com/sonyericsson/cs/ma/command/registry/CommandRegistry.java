package com.sonyericsson.cs.ma.command.registry;

import com.sonyericsson.cs.ma.core.service.handler.Capability;
import com.sonyericsson.cs.ma.core.service.handler.CommandSet;
import com.sonyericsson.cs.ma.core.service.handler.DefaultCommand;
import com.sonyericsson.cs.ma.core.service.handler.EmptyCommandSet;
import com.sonyericsson.cs.ma.core.service.handler.ExitCommand;
import com.sonyericsson.cs.ma.core.service.handler.FlashCommand;
import com.sonyericsson.cs.ma.core.service.handler.HandshakeCommand;
import com.sonyericsson.cs.ma.core.service.handler.PhoneResetCommand;
import com.sonyericsson.cs.ma.core.service.handler.ProtocolCommand;
import com.sonyericsson.cs.ma.core.service.handler.RebootCommand;
import com.sonyericsson.cs.ma.core.service.handler.SecurityCommand;
import com.sonyericsson.cs.ma.script.function.Callable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandRegistry {
    private static final Map<String, CommandSet> commandHandlers;

    public static boolean inverted = false;

    private static final String[] commandNames;

    private static final String[] strings;

    public static String[] getArguments(String phoneCommand, String clientCommand) {
        String[] ret = null;
        if (clientCommand != null) {
            CommandSet handler = getHandler(phoneCommand);
            if (!clientCommand.equals(strings[13])
                    && !clientCommand.equals(strings[17])) {
                if (clientCommand.equals(strings[5])) {
                    ret = new String[] {
                            strings[10]
                    };
                } else if (clientCommand.equals(strings[47])) {
                    ret = new String[] {
                            strings[58], strings[0]
                    };
                } else if (clientCommand.equals(strings[62])) {
                    if (handler.supports(Capability.SETBOOTLOADERFLAG)) {
                        ret = new String[] {
                                strings[58], strings[0]
                        };
                    }
                } else if (clientCommand.equals(strings[3])) {
                    if (phoneCommand.equals(strings[54])) {
                        ret = new String[] {
                                strings[37], strings[25], strings[40], strings[43]
                        };
                    } else if (phoneCommand.equals(strings[36])) {
                        ret = new String[] {
                                strings[25], strings[40], strings[53]
                        };
                    } else {
                        ret = new String[] {
                                ""
                        };
                    }
                } else if (clientCommand.equals(strings[15])) {
                    ret = new String[] {
                            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                            "", "", "", "", "", "", ""
                    };
                } else if (clientCommand.equals(strings[9])) {
                    if (handler.supports(Capability.WRITEGDFS)) {
                        ret = new String[] {
                                ""
                        };
                    }
                } else if (clientCommand.equals(strings[29])
                        || clientCommand.equals(strings[7])) {
                    ret = new String[] {
                            ""
                    };
                } else if (clientCommand.equals(strings[2])) {
                    if (handler.supports(Capability.BINDTOHARDWARE)) {
                        ret = new String[] {
                                ""
                        };
                    }
                } else if (clientCommand.equals(strings[26])) {
                    if (handler.supports(Capability.SETECCMODE)) {
                        ret = new String[] {
                                "", "", ""
                        };
                    }
                } else if (clientCommand.equals(strings[55])) {
                    if (strings[50].equals(phoneCommand)) {
                        ret = new String[] {
                                strings[56], strings[61]
                        };
                    }
                }
            } else {
                List<String> defaultIdentifiers = new ArrayList<String>();

                if (handler.supports(Capability.GETEROMVERSION)) {
                    defaultIdentifiers.add(strings[31]);
                }

                if (handler.supports(Capability.GETLOADERVERSION)) {
                    defaultIdentifiers.add(strings[16]);
                }

                if (handler.supports(Capability.GETOTPLOCKSTATUS)) {
                    defaultIdentifiers.add(strings[59]);
                }

                if (handler.supports(Capability.GETCID)) {
                    defaultIdentifiers.add(strings[12]);
                }

                if (handler.supports(Capability.GETPAF)) {
                    defaultIdentifiers.add(strings[44]);
                }

                if (handler.supports(Capability.GETIMEI)) {
                    defaultIdentifiers.add(strings[4]);
                }

                if (handler.supports(Capability.GETROMCEVERSION)) {
                    defaultIdentifiers.add(strings[41]);
                }

                if (handler.supports(Capability.GETSKUID)) {
                    defaultIdentifiers.add(strings[27]);
                }

                if (handler.supports(Capability.GETROMSERIALNUMBER)) {
                    defaultIdentifiers.add(strings[34]);
                }

                if (handler.supports(Capability.GETROMVERSION)) {
                    defaultIdentifiers.add(strings[57]);
                }

                if (handler.supports(Capability.GETMODELID)) {
                    defaultIdentifiers.add(strings[42]);
                }

                if (handler.supports(Capability.GETENGINEERID)) {
                    defaultIdentifiers.add(strings[11]);
                }

                if (handler.supports(Capability.GETSOFTWAREID)) {
                    defaultIdentifiers.add(strings[8]);
                }

                if (handler.supports(Capability.GETSOFTWAREVERSION)) {
                    defaultIdentifiers.add(strings[20]);
                }

                if (handler.supports(Capability.GETCUSTOMIZATIONID)) {
                    defaultIdentifiers.add(strings[46]);
                }

                if (handler.supports(Capability.GETCUSTOMIZATIONVERSION)) {
                    defaultIdentifiers.add(strings[22]);
                }
                if (handler.supports(Capability.GETCUSTOMIZATIONVARIANT)) {
                    defaultIdentifiers.add(strings[35]);
                }
                if (handler.supports(Capability.GETPHONENAME)) {
                    defaultIdentifiers.add(strings[45]);
                }

                if (handler.supports(Capability.GETLOADERAID)) {
                    defaultIdentifiers.add(strings[1]);
                }

                if (handler.supports(Capability.GETEROMAID)) {
                    defaultIdentifiers.add(strings[19]);
                }

                if (handler.supports(Capability.GETSOFTWAREAID)) {
                    defaultIdentifiers.add(strings[21]);
                }

                if (handler.supports(Capability.GETCUSTOMIZATIONAID)) {
                    defaultIdentifiers.add(strings[23]);
                }

                if (handler.supports(Capability.GETSINVERSION)) {
                    defaultIdentifiers.add(strings[32]);
                }

                if (handler.supports(Capability.GETPROTOCOLVERSION)) {
                    defaultIdentifiers.add(strings[52]);
                }

                if (handler.supports(Capability.GETMEDOMAIN)) {
                    defaultIdentifiers.add(strings[39]);
                }
                if (handler.supports(Capability.GETSIMLOCKSTATUS)) {
                    defaultIdentifiers.add(strings[14]);
                }
                if (handler.supports(Capability.GETPUBLICKEYHASH)) {
                    defaultIdentifiers.add(strings[30]);
                }
                if (handler.supports(Capability.GETEROMROOT)) {
                    defaultIdentifiers.add(strings[18]);
                }
                if (handler.supports(Capability.GETHWCONFROOT)) {
                    defaultIdentifiers.add(strings[60]);
                }
                if (handler.supports(Capability.GETSIMLOCKROOT)) {
                    defaultIdentifiers.add(strings[33]);
                }
                if (handler.supports(Capability.GETLOADERROOT)) {
                    defaultIdentifiers.add(strings[49]);
                }
                if (handler.supports(Capability.GETSWROOT)) {
                    defaultIdentifiers.add(strings[28]);
                }
                if (handler.supports(Capability.GETCUSTROOT)) {
                    defaultIdentifiers.add(strings[24]);
                }
                if (handler.supports(Capability.GETSECMODE)) {
                    defaultIdentifiers.add(strings[6]);
                }
                if (handler.supports(Capability.GETDEVID)) {
                    defaultIdentifiers.add(strings[48]);
                }
                if (handler.supports(Capability.GETMANID)) {
                    defaultIdentifiers.add(strings[51]);
                }
                if (handler.supports(Capability.GETVERSIONRESPONSE)) {
                    defaultIdentifiers.add(strings[38]);
                }


                Collections.sort(defaultIdentifiers, new OrderComparator());
                ret = new String[defaultIdentifiers.size()];
                defaultIdentifiers.toArray(ret);
            }
        }
        return ret;
    }

    public static String[] getAvailableCommands(String phoneCommand) {
        boolean startCondition = inverted;
        CommandSet cs = getHandler(phoneCommand);
        List<String> availableCommands = new ArrayList<String>();
        int i = 0;
        // When inverted is set, Callable.evaluating is toggled and the first bound check is skipped.
        boolean condition;
        if (startCondition) {
            Callable.evaluating = !Callable.evaluating;
            condition = false;
        } else {
            condition = true;
        }
        while (true) {
            String[] source;
            if (condition) {
                if (i < commandNames.length) {
                    condition = false;
                    continue;
                }
                Collections.sort(availableCommands, new ArgumentComparator());
                String[] ret = new String[availableCommands.size()];
                if (!startCondition) {
                    availableCommands.toArray(ret);
                    return ret;
                }
                source = ret;
            } else {
                source = commandNames;
            }
            String command = source[i];
            if (isAvailable(command, cs)) {
                availableCommands.add(command);
            }
            i++;
            condition = true;
        }
    }

    public static boolean hasAnyCommand(CommandSet cs) {
        // When inverted is set, the first bound check is skipped.
        boolean condition = inverted;
        int i = 0;
        while (true) {
            if (!condition) {
                if (i >= commandNames.length) {
                    return false;
                }
            }
            if (isAvailable(commandNames[i], cs)) {
                return true;
            }
            i++;
            condition = false;
        }
    }

    public static List<String> listNames() {
        List<String> names = new ArrayList<String>(commandHandlers.keySet());
        Collections.sort(names, new NameComparator());
        return names;
    }

    public static boolean isSupported(String phoneCommand, String clientCommand) {
        return getArguments(phoneCommand, clientCommand) != null;
    }

    private static CommandSet getHandler(String phoneCommand) {
        return commandHandlers.containsKey(phoneCommand)
                ? commandHandlers.get(phoneCommand) : new EmptyCommandSet();
    }

    private static boolean isAvailable(String command, CommandSet cs) {
        boolean ret = false;
        if (command.equals(strings[65])) {
            ret = cs.supports(Capability.STARTUP);
        } else if (command.equals(strings[68])) {
            ret = cs.supports(Capability.AUTOSTARTFS);
        } else if (command.equals(strings[83])) {
            ret = cs.supports(Capability.AUTOSTARTGDFS)
                    || cs.supports(Capability.AUTOSTARTTA);
        } else if (command.equals(strings[90])) {
            ret = cs.supports(Capability.GETS1SIMLOCKSTATUS)
                    && cs.supports(Capability.READTA);
        } else if (command.equals(strings[13])
                || command.equals(strings[17])) {
            ret = cs.supports(Capability.GETOTPLOCKSTATUS)
                    || cs.supports(Capability.GETCID)
                    || cs.supports(Capability.GETPAF)
                    || cs.supports(Capability.GETIMEI)
                    || cs.supports(Capability.GETSIMLOCKSTATUS)
                    || cs.supports(Capability.GETEROMVERSION)
                    || cs.supports(Capability.GETLOADERVERSION)
                    || cs.supports(Capability.GETCUSTOMIZATIONAID)
                    || cs.supports(Capability.GETSINVERSION)
                    || cs.supports(Capability.GETPROTOCOLVERSION)
                    || cs.supports(Capability.GETMEDOMAIN);
        } else if (command.equals(strings[62])) {
            ret = cs.supports(Capability.SETBOOTLOADERFLAG);
        } else if (command.equals(strings[29])) {
            ret = cs.supports(Capability.SETMEMORYCARDID);
        } else if (command.equals(strings[67])) {
            ret = cs.supports(Capability.GETMEMORYCARDID);
        } else if (command.equals(strings[7])) {
            ret = cs.supports(Capability.SETMEMORYCARDVERSION);
        } else if (command.equals(strings[70])) {
            ret = cs.supports(Capability.GETMEMORYCARDVERSION);
        } else if (command.equals(strings[55])) {
            ret = cs.supports(Capability.SHUTDOWN);
        } else if (command.equals(strings[87])) {
            ret = cs.supports(Capability.RESET);
        } else if (command.equals(strings[92])) {
            ret = cs.supports(Capability.PHONELOCKRESET);
        } else if (command.equals(strings[76])) {
            ret = cs.supports(Capability.GETFREEFILESYSTEMSPACE);
        } else if (command.equals(strings[95])) {
            ret = cs.supports(Capability.IRMAPREP);
        } else if (command.equals(strings[80])) {
            ret = cs.supports(Capability.GETCERTIFICATECOLOR);
        } else if (command.equals(strings[84])) {
            ret = cs.supports(Capability.GETCERTIFICATECID);
        } else if (command.equals(strings[77])) {
            ret = cs.supports(Capability.GETCERTIFICATEVERSION);
        } else if (command.equals(strings[96])) {
            ret = cs.supports(Capability.BTPREP);
        } else if (command.equals(strings[66])) {
            ret = cs.supports(Capability.SETFLASHPROPERTIES);
        } else if (command.equals(strings[85])) {
            ret = cs.supports(Capability.FORCESTARTFS);
        } else if (command.equals(strings[71])) {
            ret = cs.supports(Capability.FORCESTARTGDFS)
                    || cs.supports(Capability.FORCESTARTTA);
        } else if (command.equals(strings[98])) {
            ret = cs.supports(Capability.READGDFS)
                    || cs.supports(Capability.READTA);
        } else if (command.equals(strings[78])) {
            ret = cs.supports(Capability.READENTIREGDFS)
                    || cs.supports(Capability.READENTIRETA);
        } else if (command.equals(strings[9])) {
            ret = cs.supports(Capability.WRITEGDFS)
                    || cs.supports(Capability.WRITETA);
        } else if (command.equals(strings[69])) {
            ret = cs.supports(Capability.CLOSETA);
        } else if (command.equals(strings[47])) {
            ret = cs.supports(Capability.SETSTARTUPINSERVICEMODE);
        } else if (command.equals(strings[97])) {
            ret = cs.supports(Capability.GETEROMVERSION);
        } else if (command.equals(strings[81])) {
            ret = cs.supports(Capability.FLASHCOMPLETE);
        } else if (command.equals(strings[15])) {
            ret = cs.supports(Capability.FORMATMEMORYSTICK);
        } else if (command.equals(strings[93])) {
            ret = cs.supports(Capability.READYTORECEIVELOADER);
        } else if (command.equals(strings[74])) {
            ret = cs.supports(Capability.GETCAMERADRVVERSION);
        } else if (command.equals(strings[3])) {
            ret = cs.supports(Capability.PHONERESET);
        } else if (command.equals(strings[2])) {
            ret = cs.supports(Capability.BINDTOHARDWARE);
        } else if (command.equals(strings[73])) {
            ret = cs.supports(Capability.DUMPFLASH);
        } else if (command.equals(strings[82])) {
            ret = cs.supports(Capability.RESTOREFLASH);
        } else if (command.equals(strings[64])) {
            ret = cs.supports(Capability.RESETCOUNTERS);
        } else if (command.equals(strings[79])) {
            ret = cs.supports(Capability.GETDRMSTATUS);
        } else if (command.equals(strings[86])) {
            ret = cs.supports(Capability.RESTOREFLASH);
        } else if (command.equals(strings[89])) {
            ret = cs.supports(Capability.READANDSTOREALLGDFS);
        } else if (command.equals(strings[91])) {
            ret = cs.supports(Capability.STORETELEMETRICDATA);
        } else if (command.equals(strings[63])) {
            ret = cs.supports(Capability.BITERRORSCAN);
        } else if (command.equals(strings[26])) {
            ret = cs.supports(Capability.SETECCMODE);
        } else if (command.equals(strings[88])) {
            ret = cs.supports(Capability.CALCDYNAMICCRC);
        } else if (command.equals(strings[72])) {
            ret = cs.supports(Capability.GETFLASHSTATISTICS);
        } else if (command.equals(strings[94])) {
            ret = cs.supports(Capability.HANDSHAKE);
        } else if (command.equals(strings[75])) {
            ret = cs.supports(Capability.ENABLEUSBHIGHSPEED);
        } else if (command.equals(strings[5])) {
            ret = cs.supports(Capability.PASSWORD);
        }
        return ret;
    }

    private static char[] xorChars(String in) {
        char[] text = in.toCharArray();
        if (text.length == 1) {
            text[0] = (char) (text[0] ^ 0xe);
        }
        return text;
    }

    private static String decodeString(char[] text) {
        for (int i = 0; i < text.length; i++) {
            text[i] = (char) (text[i] ^ (i % 5 == 1 ? '/' : i % 5 == 2 ? 'I' : i % 5 == 3 ? 'v' : i % 5 == 0 ? '\u0019'
                    : '\u000e'));
        }
        return new String(text).intern();
    }

    // Decodes the string table, then registers the command handlers.
    static {
        int curPos = 0;
        int state = -1;
        String str = "";
        String[] stringsTemp = new String[99];
        decode:
        while (true) {
            str = decodeString(xorChars(str));
            switch (state) {
                case 0:
                    stringsTemp[curPos] = str;
                    curPos = 2;
                    str = "";
                    state = 1;
                    continue;
                case 1:
                    stringsTemp[curPos] = str;
                    curPos = 3;
                    str = "";
                    state = 2;
                    continue;
                case 2:
                    stringsTemp[curPos] = str;
                    curPos = 4;
                    str = "";
                    state = 3;
                    continue;
                case 3:
                    stringsTemp[curPos] = str;
                    curPos = 5;
                    str = "";
                    state = 4;
                    continue;
                case 4:
                    stringsTemp[curPos] = str;
                    curPos = 6;
                    str = "";
                    state = 5;
                    continue;
                case 5:
                    stringsTemp[curPos] = str;
                    curPos = 7;
                    str = "";
                    state = 6;
                    continue;
                case 6:
                    stringsTemp[curPos] = str;
                    curPos = 8;
                    str = "";
                    state = 7;
                    continue;
                case 7:
                    stringsTemp[curPos] = str;
                    curPos = 9;
                    str = "";
                    state = 8;
                    continue;
                case 8:
                    stringsTemp[curPos] = str;
                    curPos = 10;
                    str = "";
                    state = 9;
                    continue;
                case 9:
                    stringsTemp[curPos] = str;
                    curPos = 11;
                    str = "";
                    state = 10;
                    continue;
                case 10:
                    stringsTemp[curPos] = str;
                    curPos = 12;
                    str = "";
                    state = 11;
                    continue;
                case 11:
                    stringsTemp[curPos] = str;
                    curPos = 13;
                    str = "";
                    state = 12;
                    continue;
                case 12:
                    stringsTemp[curPos] = str;
                    curPos = 14;
                    str = "";
                    state = 13;
                    continue;
                case 13:
                    stringsTemp[curPos] = str;
                    curPos = 15;
                    str = "";
                    state = 14;
                    continue;
                case 14:
                    stringsTemp[curPos] = str;
                    curPos = 16;
                    str = "";
                    state = 15;
                    continue;
                case 15:
                    stringsTemp[curPos] = str;
                    curPos = 17;
                    str = "";
                    state = 16;
                    continue;
                case 16:
                    stringsTemp[curPos] = str;
                    curPos = 18;
                    str = "";
                    state = 17;
                    continue;
                case 17:
                    stringsTemp[curPos] = str;
                    curPos = 19;
                    str = "";
                    state = 18;
                    continue;
                case 18:
                    stringsTemp[curPos] = str;
                    curPos = 20;
                    str = "";
                    state = 19;
                    continue;
                case 19:
                    stringsTemp[curPos] = str;
                    curPos = 21;
                    str = "";
                    state = 20;
                    continue;
                case 20:
                    stringsTemp[curPos] = str;
                    curPos = 22;
                    str = "";
                    state = 21;
                    continue;
                case 21:
                    stringsTemp[curPos] = str;
                    curPos = 23;
                    str = "";
                    state = 22;
                    continue;
                case 22:
                    stringsTemp[curPos] = str;
                    curPos = 24;
                    str = "";
                    state = 23;
                    continue;
                case 23:
                    stringsTemp[curPos] = str;
                    curPos = 25;
                    str = "";
                    state = 24;
                    continue;
                case 24:
                    stringsTemp[curPos] = str;
                    curPos = 26;
                    str = "";
                    state = 25;
                    continue;
                case 25:
                    stringsTemp[curPos] = str;
                    curPos = 27;
                    str = "";
                    state = 26;
                    continue;
                case 26:
                    stringsTemp[curPos] = str;
                    curPos = 28;
                    str = "";
                    state = 27;
                    continue;
                case 27:
                    stringsTemp[curPos] = str;
                    curPos = 29;
                    str = "";
                    state = 28;
                    continue;
                case 28:
                    stringsTemp[curPos] = str;
                    curPos = 30;
                    str = "";
                    state = 29;
                    continue;
                case 29:
                    stringsTemp[curPos] = str;
                    curPos = 31;
                    str = "";
                    state = 30;
                    continue;
                case 30:
                    stringsTemp[curPos] = str;
                    curPos = 32;
                    str = "";
                    state = 31;
                    continue;
                case 31:
                    stringsTemp[curPos] = str;
                    curPos = 33;
                    str = "";
                    state = 32;
                    continue;
                case 32:
                    stringsTemp[curPos] = str;
                    curPos = 34;
                    str = "";
                    state = 33;
                    continue;
                case 33:
                    stringsTemp[curPos] = str;
                    curPos = 35;
                    str = "";
                    state = 34;
                    continue;
                case 34:
                    stringsTemp[curPos] = str;
                    curPos = 36;
                    str = "";
                    state = 35;
                    continue;
                case 35:
                    stringsTemp[curPos] = str;
                    curPos = 37;
                    str = "";
                    state = 36;
                    continue;
                case 36:
                    stringsTemp[curPos] = str;
                    curPos = 38;
                    str = "";
                    state = 37;
                    continue;
                case 37:
                    stringsTemp[curPos] = str;
                    curPos = 39;
                    str = "";
                    state = 38;
                    continue;
                case 38:
                    stringsTemp[curPos] = str;
                    curPos = 40;
                    str = "";
                    state = 39;
                    continue;
                case 39:
                    stringsTemp[curPos] = str;
                    curPos = 41;
                    str = "";
                    state = 40;
                    continue;
                case 40:
                    stringsTemp[curPos] = str;
                    curPos = 42;
                    str = "";
                    state = 41;
                    continue;
                case 41:
                    stringsTemp[curPos] = str;
                    curPos = 43;
                    str = "";
                    state = 42;
                    continue;
                case 42:
                    stringsTemp[curPos] = str;
                    curPos = 44;
                    str = "";
                    state = 43;
                    continue;
                case 43:
                    stringsTemp[curPos] = str;
                    curPos = 45;
                    str = "";
                    state = 44;
                    continue;
                case 44:
                    stringsTemp[curPos] = str;
                    curPos = 46;
                    str = "";
                    state = 45;
                    continue;
                case 45:
                    stringsTemp[curPos] = str;
                    curPos = 47;
                    str = "";
                    state = 46;
                    continue;
                case 46:
                    stringsTemp[curPos] = str;
                    curPos = 48;
                    str = "";
                    state = 47;
                    continue;
                case 47:
                    stringsTemp[curPos] = str;
                    curPos = 49;
                    str = "";
                    state = 48;
                    continue;
                case 48:
                    stringsTemp[curPos] = str;
                    curPos = 50;
                    str = "";
                    state = 49;
                    continue;
                case 49:
                    stringsTemp[curPos] = str;
                    curPos = 51;
                    str = "";
                    state = 50;
                    continue;
                case 50:
                    stringsTemp[curPos] = str;
                    curPos = 52;
                    str = "";
                    state = 51;
                    continue;
                case 51:
                    stringsTemp[curPos] = str;
                    curPos = 53;
                    str = "";
                    state = 52;
                    continue;
                case 52:
                    stringsTemp[curPos] = str;
                    curPos = 54;
                    str = "";
                    state = 53;
                    continue;
                case 53:
                    stringsTemp[curPos] = str;
                    curPos = 55;
                    str = "";
                    state = 54;
                    continue;
                case 54:
                    stringsTemp[curPos] = str;
                    curPos = 56;
                    str = "";
                    state = 55;
                    continue;
                case 55:
                    stringsTemp[curPos] = str;
                    curPos = 57;
                    str = "";
                    state = 56;
                    continue;
                case 56:
                    stringsTemp[curPos] = str;
                    curPos = 58;
                    str = "";
                    state = 57;
                    continue;
                case 57:
                    stringsTemp[curPos] = str;
                    curPos = 59;
                    str = "";
                    state = 58;
                    continue;
                case 58:
                    stringsTemp[curPos] = str;
                    curPos = 60;
                    str = "";
                    state = 59;
                    continue;
                case 59:
                    stringsTemp[curPos] = str;
                    curPos = 61;
                    str = "";
                    state = 60;
                    continue;
                case 60:
                    stringsTemp[curPos] = str;
                    curPos = 62;
                    str = "";
                    state = 61;
                    continue;
                case 61:
                    stringsTemp[curPos] = str;
                    curPos = 63;
                    str = "";
                    state = 62;
                    continue;
                case 62:
                    stringsTemp[curPos] = str;
                    curPos = 64;
                    str = "";
                    state = 63;
                    continue;
                case 63:
                    stringsTemp[curPos] = str;
                    curPos = 65;
                    str = "";
                    state = 64;
                    continue;
                case 64:
                    stringsTemp[curPos] = str;
                    curPos = 66;
                    str = "";
                    state = 65;
                    continue;
                case 65:
                    stringsTemp[curPos] = str;
                    curPos = 67;
                    str = "";
                    state = 66;
                    continue;
                case 66:
                    stringsTemp[curPos] = str;
                    curPos = 68;
                    str = "";
                    state = 67;
                    continue;
                case 67:
                    stringsTemp[curPos] = str;
                    curPos = 69;
                    str = "";
                    state = 68;
                    continue;
                case 68:
                    stringsTemp[curPos] = str;
                    curPos = 70;
                    str = "";
                    state = 69;
                    continue;
                case 69:
                    stringsTemp[curPos] = str;
                    curPos = 71;
                    str = "";
                    state = 70;
                    continue;
                case 70:
                    stringsTemp[curPos] = str;
                    curPos = 72;
                    str = "";
                    state = 71;
                    continue;
                case 71:
                    stringsTemp[curPos] = str;
                    curPos = 73;
                    str = "";
                    state = 72;
                    continue;
                case 72:
                    stringsTemp[curPos] = str;
                    curPos = 74;
                    str = "";
                    state = 73;
                    continue;
                case 73:
                    stringsTemp[curPos] = str;
                    curPos = 75;
                    str = "";
                    state = 74;
                    continue;
                case 74:
                    stringsTemp[curPos] = str;
                    curPos = 76;
                    str = "";
                    state = 75;
                    continue;
                case 75:
                    stringsTemp[curPos] = str;
                    curPos = 77;
                    str = "";
                    state = 76;
                    continue;
                case 76:
                    stringsTemp[curPos] = str;
                    curPos = 78;
                    str = "";
                    state = 77;
                    continue;
                case 77:
                    stringsTemp[curPos] = str;
                    curPos = 79;
                    str = "";
                    state = 78;
                    continue;
                case 78:
                    stringsTemp[curPos] = str;
                    curPos = 80;
                    str = "";
                    state = 79;
                    continue;
                case 79:
                    stringsTemp[curPos] = str;
                    curPos = 81;
                    str = "";
                    state = 80;
                    continue;
                case 80:
                    stringsTemp[curPos] = str;
                    curPos = 82;
                    str = "";
                    state = 81;
                    continue;
                case 81:
                    stringsTemp[curPos] = str;
                    curPos = 83;
                    str = "";
                    state = 82;
                    continue;
                case 82:
                    stringsTemp[curPos] = str;
                    curPos = 84;
                    str = "";
                    state = 83;
                    continue;
                case 83:
                    stringsTemp[curPos] = str;
                    curPos = 85;
                    str = "";
                    state = 84;
                    continue;
                case 84:
                    stringsTemp[curPos] = str;
                    curPos = 86;
                    str = "";
                    state = 85;
                    continue;
                case 85:
                    stringsTemp[curPos] = str;
                    curPos = 87;
                    str = "";
                    state = 86;
                    continue;
                case 86:
                    stringsTemp[curPos] = str;
                    curPos = 88;
                    str = "";
                    state = 87;
                    continue;
                case 87:
                    stringsTemp[curPos] = str;
                    curPos = 89;
                    str = "";
                    state = 88;
                    continue;
                case 88:
                    stringsTemp[curPos] = str;
                    curPos = 90;
                    str = "";
                    state = 89;
                    continue;
                case 89:
                    stringsTemp[curPos] = str;
                    curPos = 91;
                    str = "";
                    state = 90;
                    continue;
                case 90:
                    stringsTemp[curPos] = str;
                    curPos = 92;
                    str = "";
                    state = 91;
                    continue;
                case 91:
                    stringsTemp[curPos] = str;
                    curPos = 93;
                    str = "";
                    state = 92;
                    continue;
                case 92:
                    stringsTemp[curPos] = str;
                    curPos = 94;
                    str = "";
                    state = 93;
                    continue;
                case 93:
                    stringsTemp[curPos] = str;
                    curPos = 95;
                    str = "";
                    state = 94;
                    continue;
                case 94:
                    stringsTemp[curPos] = str;
                    curPos = 96;
                    str = "";
                    state = 95;
                    continue;
                case 95:
                    stringsTemp[curPos] = str;
                    curPos = 97;
                    str = "";
                    state = 96;
                    continue;
                case 96:
                    stringsTemp[curPos] = str;
                    curPos = 98;
                    str = "";
                    state = 97;
                    continue;
                case 97:
                    stringsTemp[curPos] = str;
                    strings = stringsTemp;

                    commandNames = new String[] {
                            strings[68],
                            strings[65],
                            strings[55],
                            strings[87],
                            strings[86],
                            strings[89],
                            strings[91],
                            strings[88],
                            strings[72],
                            strings[94],
                            strings[5],
                            strings[63],
                            strings[26],
                            strings[92],
                            strings[13],
                            strings[95],
                            strings[83],
                            strings[69],
                            strings[76],
                            strings[80],
                            strings[84],
                            strings[77],
                            strings[96],
                            strings[66],
                            strings[85],
                            strings[71],
                            strings[98],
                            strings[9],
                            strings[78],
                            strings[97],
                            strings[47],
                            strings[81],
                            strings[15],
                            strings[93],
                            strings[17],
                            strings[90],
                            strings[62],
                            strings[29],
                            strings[67],
                            strings[7],
                            strings[70],
                            strings[74],
                            strings[3],
                            strings[2],
                            strings[73],
                            strings[82],
                            strings[64],
                            strings[79],
                            strings[75]
                    };
                    commandHandlers = new HashMap<String, CommandSet>();

                    String s = "";
                    int localState = -1;
                    Map handlers = commandHandlers;
                    while (true) {
                        s = decodeString(xorChars(s));
                        switch (localState) {
                        case 0:
                            handlers.put(s, new ProtocolCommand());
                            localState = 1;
                            handlers = commandHandlers;
                            s = ""; //$NON-NLS-1$
                            continue;
                        case 1:
                            handlers.put(s,
                                         new FlashCommand());

                            commandHandlers.put(strings[50], new HandshakeCommand());
                            commandHandlers.put(strings[54], new PhoneResetCommand());
                            commandHandlers.put(strings[36], new RebootCommand());
                            localState = 2;
                            handlers = commandHandlers;
                            s = ""; //$NON-NLS-1$
                            continue;
                        case 2:
                            handlers.put(s,
                                         new SecurityCommand());

                            localState = 3;
                            handlers = commandHandlers;
                            s = ""; //$NON-NLS-1$
                            continue;
                        case 3:
                            handlers.put(s,
                                         new ExitCommand());

                            break decode;
                        default:
                            handlers.put(s,
                                         new DefaultCommand());

                            localState = 0;
                            handlers = commandHandlers;
                            s = ""; //$NON-NLS-1$
                            continue;
                        }
                    }
                default:
                    stringsTemp[curPos] = str;
                    curPos = 1;
                    str = "";
                    state = 0;
                    continue;
            }
        }
    }
}

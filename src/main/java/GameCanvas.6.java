import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameCanvas extends FullCanvas implements Runnable {

   private byte[][] map = new byte[17][17];
   private byte boxFlag;
   private byte lastRow;
   private byte branch;
   private Enemy[] actors = new Enemy[8];
   private byte focusIndex = 10;
   private boolean[] flags = new boolean[8];
   private int counter;
   private boolean soundOn = true;
   private boolean vibrateOn = true;
   private int frameDelay;
   private byte phase = 0;
   private byte mode;
   private boolean attacking;
   private byte cursor;
   private byte frame;
   private int moveTimer;
   private byte hintCount;
   private int originX;
   private int originY;
   private byte baseRow = -1;
   private byte baseCol = 11;
   private byte dirX = 1;
   private byte dirY = 1;
   private byte facing = 1;
   private byte step;
   private byte action;
   private byte level2 = 50;
   private int experience;
   private int chargeMax = 21;
   private int gold = 100000;
   private byte[] equipment = {0, 0, 0, 3, 1};
   private byte[] itemCounts = {1, 30, 20, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
   private byte flag = 0;
   private byte level;
   private Image[] extraImages;
   private Image[] images;
   private RecordStore saveStore;
   private byte[] inventory = new byte[13];
   private byte[] savedUnlocks = new byte[5];
   private byte savedMode;
   private int killCount;
   private int savedHealth;
   private int savedScore;
   private byte baseOffset;
   private byte bossPhase;
   private byte npcIndex;
   private byte mapId;
   private byte dialogState;
   private byte battleState;
   private byte menuDepth;
   private byte savedMisc;
   protected RecordStore settingsStore;
   private static boolean initialized = false;
   private static final int[] LAYOUT = {168, 16, 13, 26, 24, 23, 16, 27};

   private void tryMove() {
      int[] result = new int[2];
      try {
         switch (this.facing) {
         case 0:
            if (this.dirY - 1 == -1) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3][this.baseCol - 1];
               if (this.isOccupied((byte) (this.baseRow + 3), (byte) (this.baseCol - 1), this.dirX, (byte) 1)) {
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                     this.experience += result[0];
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.applyResult(result[1]);
                     }

                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, this.dirX, (byte) 0)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.applyResult(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
               return;
            }
            break;
         case 1:
            if (this.dirX + 1 == 2) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3 + 1][this.baseCol];
               if (this.isOccupied((byte) (this.baseRow + 3 + 1), this.baseCol, (byte) 0, this.dirY)) {
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                     this.experience += result[0];
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.applyResult(result[1]);
                     }

                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, (byte) 1, this.dirY)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.applyResult(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
            }
            break;
         case 2:
            if (this.dirX - 1 == -1) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3 - 1][this.baseCol];
               if (this.isOccupied((byte) (this.baseRow + 3 - 1), this.baseCol, (byte) 1, this.dirY)) {
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                     this.experience += result[0];
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.applyResult(result[1]);
                     }

                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, (byte) 0, this.dirY)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.applyResult(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
               return;
            }
            break;
         case 3:
            if (this.dirY + 1 == 2) {
               // reading the neighbouring cell ends the move through the catch when it is off the map
               byte cell = this.map[this.baseRow + 3][this.baseCol + 1];
               if (this.isOccupied((byte) (this.baseRow + 3), (byte) (this.baseCol + 1), this.dirX, (byte) 0)) {
                  if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                     this.experience += result[0];
                     this.flags[this.focusIndex] = true;
                     this.moveTimer = 0;
                     if (result[1] != 0) {
                        this.applyResult(result[1]);
                     }

                     if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                        if (this.mode == 5) {
                           this.boxFlag = 8;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 6) {
                           this.boxFlag = 9;
                           this.playSound((byte) 5, false);
                        } else if (this.mode == 8) {
                           if (result[1] != 0) {
                              this.flag = 1;
                           }

                           this.cursor = 0;
                           this.frame = 0;
                           this.phase = 8;
                           this.playSound((byte) 5, false);
                        } else {
                           this.playSound((byte) 6, false);
                        }
                     } else {
                        this.action = 3;
                        this.playSound((byte) 5, false);
                     }
                  }

                  this.attacking = true;
                  return;
               }
               break;
            }
            if (this.isOccupied((byte) (this.baseRow + 3), this.baseCol, this.dirX, (byte) 1)) {
               if ((result = this.actors[this.focusIndex].takeDamage(this.getOffsetX()))[0] != 0) {
                  this.experience += result[0];
                  this.flags[this.focusIndex] = true;
                  this.moveTimer = 0;
                  if (result[1] != 0) {
                     this.applyResult(result[1]);
                  }

                  if (this.mode != 3 && this.mode != 4 && this.mode != 7) {
                     if (this.mode == 5) {
                        this.boxFlag = 8;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 6) {
                        this.boxFlag = 9;
                        this.playSound((byte) 5, false);
                     } else if (this.mode == 8) {
                        if (result[1] != 0) {
                           this.flag = 1;
                        }

                        this.cursor = 0;
                        this.frame = 0;
                        this.phase = 8;
                        this.playSound((byte) 5, false);
                     } else {
                        this.playSound((byte) 6, false);
                     }
                  } else {
                     this.action = 3;
                     this.playSound((byte) 5, false);
                  }
               }

               this.attacking = true;
               return;
            }
            break;
         default:
            break;
         }
         return;
      } catch (Exception e) {
         return;
      }
   }

   private void applyResult(int value) {
      this.hintCount = 0;
      if (value / 100 == 11) {
         int item = value % 110;
         this.itemCounts[item]++;
         if (item == 9) {
            this.counter = 6;
            return;
         }
         if (item == 10) {
            this.counter = 7;
            return;
         }
         if (item == 11) {
            this.counter = 8;
            return;
         }
         if (item == 12) {
            this.counter = 9;
            return;
         }
         this.counter = item;
         return;
      }
      this.counter = value;
      this.gold += value;
   }

   private boolean checkResult(int value) {
      return false;
   }

   private void saveGame(int kind) {
      byte[] buffer = new byte[4];
      if (kind == 0) {
         this.deleteStore();
         this.openStore();
         this.appendRecord(this.itemCounts);
         this.appendRecord(this.equipment);
         writeInt(buffer, this.experience, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.chargeMax, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.gold, 0);
         this.appendRecord(buffer);
         this.appendRecord(new byte[]{this.level2, this.mode, this.level, this.boxFlag, this.lastRow, this.branch,
               this.baseRow, this.baseCol, this.flag});
         this.closeStore();
         return;
      }
      this.openStore();
      boolean found = this.loadGame();
      this.closeStore();
      if (found) {
         this.deleteStore();
         this.openStore();
         this.appendRecord(this.inventory);
         this.appendRecord(this.savedUnlocks);
         writeInt(buffer, this.killCount, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.savedHealth, 0);
         this.appendRecord(buffer);
         writeInt(buffer, this.gold, 0);
         this.appendRecord(buffer);
         if (kind == 1) {
            this.appendRecord(new byte[]{this.savedMode, this.baseOffset, this.bossPhase, this.npcIndex, this.mapId,
                  this.dialogState, this.battleState, this.menuDepth, this.savedMisc});
         } else if (kind == 2) {
            this.appendRecord(new byte[]{this.savedMode, this.baseOffset, this.bossPhase, this.npcIndex, this.mapId,
                  this.dialogState, this.battleState, this.menuDepth, this.flag});
         }
         this.closeStore();
      }
   }

   protected void openStore() {
      try {
         this.saveStore = RecordStore.openRecordStore("mir_db", true);
      } catch (Exception e) {
      }
   }

   protected void appendText(String text) {
      byte[] bytes = text.getBytes();
      try {
         this.saveStore.addRecord(bytes, 0, bytes.length);
      } catch (Exception e) {
      }
   }

   protected void appendRecord(byte[] data) {
      try {
         this.saveStore.addRecord(data, 0, data.length);
      } catch (Exception e) {
      }
   }

   protected boolean loadGame() {
      boolean found = false;
      try {
         if (this.saveStore.getNumRecords() > 0) {
            this.inventory = this.saveStore.getRecord(1);
            this.savedUnlocks = this.saveStore.getRecord(2);
            this.killCount = readInt(this.saveStore.getRecord(3), 0);
            this.savedHealth = readInt(this.saveStore.getRecord(4), 0);
            this.savedScore = readInt(this.saveStore.getRecord(5), 0);
            byte[] record = this.saveStore.getRecord(6);
            this.savedMode = record[0];
            this.baseOffset = record[1];
            this.bossPhase = record[2];
            this.npcIndex = record[3];
            this.mapId = record[4];
            this.dialogState = record[5];
            this.battleState = record[6];
            this.menuDepth = record[7];
            this.savedMisc = record[8];
            found = true;
         }
         return found;
      } catch (Exception e) {
         return found;
      }
   }

   protected void closeStore() {
      try {
         this.saveStore.closeRecordStore();
      } catch (Exception e) {
      }

      System.gc();
   }

   protected void deleteStore() {
      try {
         RecordStore.deleteRecordStore("mir_db");
      } catch (Exception e) {
      }
   }

   protected void saveSettings() {
      try {
         this.settingsStore = RecordStore.openRecordStore("mir_set", true);
         byte[] buffer = new byte[4];
         writeInt(buffer, this.soundOn ? 0 : 1, 0);
         this.settingsStore.setRecord(1, buffer, 0, buffer.length);
         writeInt(buffer, this.vibrateOn ? 0 : 1, 0);
         this.settingsStore.setRecord(2, buffer, 0, buffer.length);
         int speed;
         if (this.frameDelay == 200) {
            speed = 0;
         } else if (this.frameDelay == 50) {
            speed = 1;
         } else {
            speed = 2;
         }

         writeInt(buffer, speed, 0);
         this.settingsStore.setRecord(3, buffer, 0, buffer.length);
         this.settingsStore.closeRecordStore();
      } catch (RecordStoreException e) {
      }
   }

   protected void loadSettings() {
      try {
         this.settingsStore = RecordStore.openRecordStore("mir_set", true);
         byte[] buffer = new byte[4];
         if (this.settingsStore.getNumRecords() < 2) {
            this.soundOn = true;
            writeInt(buffer, this.soundOn ? 0 : 1, 0);
            this.settingsStore.addRecord(buffer, 0, buffer.length);
            this.vibrateOn = true;
            writeInt(buffer, this.vibrateOn ? 0 : 1, 0);
            this.settingsStore.addRecord(buffer, 0, buffer.length);
            this.frameDelay = 200;
            int speed;
            if (this.frameDelay == 200) {
               speed = 0;
            } else if (this.frameDelay == 50) {
               speed = 1;
            } else {
               speed = 2;
            }

            writeInt(buffer, speed, 0);
            this.settingsStore.addRecord(buffer, 0, buffer.length);
         } else {
            this.soundOn = readInt(this.settingsStore.getRecord(1), 0) == 0;
            this.vibrateOn = readInt(this.settingsStore.getRecord(2), 0) == 0;
            if (readInt(this.settingsStore.getRecord(3), 0) == 0) {
               this.frameDelay = 200;
            } else if (readInt(this.settingsStore.getRecord(3), 0) == 1) {
               this.frameDelay = 50;
            } else {
               this.frameDelay = 400;
            }
         }

         this.settingsStore.closeRecordStore();
      } catch (RecordStoreException e) {
         this.soundOn = true;
         this.vibrateOn = true;
         this.frameDelay = 200;
      }
   }

   private static int readInt(byte[] data, int index) {
      return (data[(index << 2) + 0] & 0xff) << 24 | (data[(index << 2) + 1] & 0xff) << 16
            | (data[(index << 2) + 2] & 0xff) << 8 | data[(index << 2) + 3] & 0xff;
   }

   private static void writeInt(byte[] data, int value, int index) {
      data[(index << 2) + 0] = (byte) (value >>> 24 & 0xff);
      data[(index << 2) + 1] = (byte) (value >>> 16 & 0xff);
      data[(index << 2) + 2] = (byte) (value >>> 8 & 0xff);
      data[(index << 2) + 3] = (byte) (value >>> 0 & 0xff);
   }

   protected void clearScreen(Graphics graphics, int color) {
      graphics.setClip(0, 0, 176, 208);
      graphics.setColor(color);
      graphics.fillRect(0, 0, 176, 208);
   }

   protected void drawSprite(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height,
         int transform) {
      DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
      if (transform == 0) {
         graphics.setClip(x, y, width, height);
         graphics.drawImage(image, x - srcX, y - srcY, 20);
      } else if (transform == 4) {
         graphics.setClip(x, y, width, height);
         directGraphics.drawImage(image, x - (image.getWidth() - srcX - width), y - srcY, 20, 8192);
      } else if (transform == 1) {
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - srcY, y - (image.getWidth() - srcX - width), 20, 90);
      } else if (transform == 2) {
         graphics.setClip(x, y, width, height);
         directGraphics.drawImage(image, x - (image.getWidth() - srcX - width),
               y - (image.getHeight() - srcY - height), 20, 180);
      } else if (transform == 3) {
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - (image.getHeight() - srcY - height), y - srcX, 20, 270);
      } else if (transform == 5) {
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - (image.getHeight() - srcY - height),
               y - (image.getWidth() - srcX - width), 20, 8282);
      } else if (transform == 6) {
         graphics.setClip(x, y, width, height);
         directGraphics.drawImage(image, x - srcX, y - (image.getHeight() - srcY - height), 20, 8372);
      } else if (transform == 7) {
         graphics.setClip(x, y, height, width);
         directGraphics.drawImage(image, x - srcY, y - srcX, 20, 8462);
      }
      graphics.setClip(0, 0, 176, 208);
   }

   private void drawLabels(Graphics graphics, String left, String right) {
      graphics.setFont(Font.getFont(0, 0, 8));
      graphics.setClip(0, 188, 176, 20);
      // dark outline first, then the white text on top
      graphics.setColor(0);
      graphics.drawString(left, 1, 208, 36);
      graphics.drawString(left, 3, 208, 36);
      graphics.drawString(left, 2, 207, 36);
      graphics.drawString(left, 2, 209, 36);
      graphics.drawString(right, 173, 208, 40);
      graphics.drawString(right, 175, 208, 40);
      graphics.drawString(right, 174, 207, 40);
      graphics.drawString(right, 174, 209, 40);
      graphics.setColor(16777215);
      graphics.drawString(left, 2, 208, 36);
      graphics.drawString(right, 174, 208, 40);
   }

   private void drawFrame(Graphics graphics) {
      if (this.extraImages == null) {
         this.loadIntroImages();
      }
      this.clearScreen(graphics, 0);
      int offset = 0;
      if (this.cursor == 0) {
         graphics.drawImage(this.extraImages[3], this.originX - 60, 208 - this.extraImages[3].getHeight(), 20);
         graphics.drawImage(this.extraImages[4], this.originX + 140, 208 - this.extraImages[4].getHeight(), 20);
      } else if (this.cursor == 1) {
         offset = 1;
         graphics.drawImage(this.extraImages[4], this.originX - 60, 208 - this.extraImages[4].getHeight(), 20);
         graphics.drawImage(this.extraImages[3], this.originX + 130, 208 - this.extraImages[3].getHeight(), 20);
      } else if (this.cursor == 2) {
         offset = 2;
         graphics.drawImage(this.extraImages[3], this.originX - 40, 208 - this.extraImages[3].getHeight(), 20);
         graphics.drawImage(this.extraImages[4], this.originX + 110, 208 - this.extraImages[4].getHeight(), 20);
      } else if (this.cursor == 3) {
         offset = 1;
         graphics.drawImage(this.extraImages[4], this.originX - 40, 208 - this.extraImages[4].getHeight() + 15, 20);
         graphics.drawImage(this.extraImages[3], this.originX + 130, 208 - this.extraImages[3].getHeight() + 15, 20);
      }
      graphics.drawImage(this.extraImages[2], this.originX + 82 - 50, 180 - offset, 20);
      graphics.drawImage(this.extraImages[1], this.originX + 60, 208 + offset, 33);
      graphics.drawImage(this.extraImages[0], this.originX + 60, this.originY - 34, 17);
      graphics.drawImage(this.extraImages[5], this.originX + 60, 197, 17);
   }
}

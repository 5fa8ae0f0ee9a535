/*
 * Holds one enemy's position, combat stats and reward, and rolls those stats when the enemy is
 * created or respawned. The kind-and-level constructor and spawn both feed initStats, which
 * derives points, health, defense, attack and a possible bonus from per-kind formulas. The tier
 * constructor and spawn's level-0 branch use fixed tables instead. takeDamage lowers health and,
 * on the killing hit, hands back points and bonus and clears them. Every random roll goes through
 * nextRandom, which draws from one static Random shared by all enemies.
 */
import java.util.Random;

public class Enemy {
    /**
     * Current position; takeDamage moves a killed enemy to (20, 20).
     */
    public byte posX, posY;
    /**
     * Position passed to the kind-and-level constructor; no other code in this class sets it.
     */
    private byte startX, startY;
    public byte kind;
    public byte level;
    public byte state;
    /**
     * Reduced by takeDamage and set to exactly 0 on death, while maxHealth keeps the value rolled
     * at creation.
     */
    public int health;
    public int maxHealth;
    public byte subX;
    /**
     * takeDamage sets this to 0 on death; nothing in this class sets it to any other value.
     */
    public byte active;
    public byte points;
    /**
     * Reward returned with points on death: either a rolled amount, or one of the fixed constants
     * chosen in initStats. It stays 0 on a fresh object when no roll succeeds.
     */
    public int bonus;
    public byte attack;
    public byte defense;
    public byte direction;
    public byte subY;
    /**
     * Seeded once from the clock and shared by every Enemy, so all rolls come from one sequence.
     */
    static Random random = new Random(System.currentTimeMillis());

    /**
     * Leaves every field at its zero default.
     */
    Enemy() {
    }

    public Enemy(GameCanvas canvas, byte posX, byte posY, byte type, byte level) {
        startX = posX;
        startY = posY;
        this.posX = startX;
        this.posY = startY;
        this.kind = type;
        this.level = level;
        // kind must be assigned before this call, because initStats branches on it.
        initStats(this.level);
        System.gc();
    }

    /**
     * Builds an enemy from a fixed stat table chosen by tier; kind and level stay 0.
     */
    public Enemy(GameCanvas canvas, byte posX, byte posY, byte state, byte subX, byte tier) {
        this.posX = posX;
        this.posY = posY;
        this.state = state;
        this.subX = subX;
        // A tier outside 1 to 5 leaves health, points, defense and attack at 0.
        if (tier == 1) {
            health     = 800;
            maxHealth = health;
            points      = 70;
            defense    = 8;
            attack       = 36;
            // nextRandom(3) returns 0 to 3, and gives 1 for raw values 21845 to 43689, so this
            // passes about one time in three.
            if (this.nextRandom(3) == 1) {
                // nextRandom(10001) divides by 65535 / 10001 = 6, so it returns 0 to 10922 and the
                // bonus lands in 5000 to 15922.
                bonus     = this.nextRandom(10000 + 1) + 5000;
            }

        } else if (tier == 2) {
            health     = 1000;
            maxHealth = health;
            points      = 70;
            defense    = 9;
            attack       = 40;
            if (this.nextRandom(3) == 1) {
                bonus     = this.nextRandom(10000 + 1) + 5000;
            }

        } else if (tier == 3) {
            health     = 1000;
            maxHealth = health;
            points      = 70;
            defense    = 9;
            attack       = 40;
            if (this.nextRandom(3) == 1) {
                bonus     = this.nextRandom(10000 + 1) + 5000;
            }

        } else if (tier == 4) {
            health     = 1200;
            maxHealth = health;
            points      = 70;
            defense    = 10;
            attack       = 46;
            if (this.nextRandom(3) == 1) {
                bonus     = this.nextRandom(10000 + 1) + 5000;
            }

        } else if (tier == 5) {
            health     = 1400;
            maxHealth = health;
            points      = 70;
            defense    = 10;
            attack       = 46;
            if (this.nextRandom(3) == 1) {
                bonus     = this.nextRandom(10000 + 1) + 5000;
            }
        }
        System.gc();
    }

    public int[] takeDamage(byte dmg) {
        int[] args = new int[] {0, 0};
        // Damage beyond defense comes off health; for example, defense 9 and dmg 40 subtract 31.
        // Any hit that does not exceed defense still removes exactly 1 health.
        if (defense - dmg < 0) {
            health     += defense - dmg;
        } else {
            --health;
        }

        // On the killing hit, the rewards are copied out before being zeroed, so a second call on
        // a dead enemy returns {0, 0}.
        if (health <= 0) {
            args[0]     = points;
            args[1]     = bonus;
            points      = 0;
            bonus          = 0;
            health        = 0;
            active      = 0;
            posX           = 20;
            posY           = 20;
        }
        return args;
    }

    public void spawn(byte posX, byte posY, byte level) {
        // Level 0 uses its own fixed stats rather than a kind formula.
        if (level == 0) {
            health     = 2500;
            maxHealth  = health;
            points      = 100;
            defense    = 18;
            attack       = 74;
            // nextRandom(10) divides by 6553 and returns 0 to 10, so a bonus of 50000 comes about
            // one time in ten.
            if (this.nextRandom(10) == 1) {
                bonus     = 50000;
            }
        } else {
            // Uses the kind already stored on this enemy.
            this.initStats(level);
        }

        this.posX = posX;
        this.posY = posY;
    }

    /**
     * Sets points, health, maxHealth, attack and usually defense from kind and level. Kind 0 does
     * not assign defense, and a kind above 7 changes nothing. bonus is written only when a roll
     * succeeds.
     */
    private void initStats(byte level) {
        int dropsGold = 0;
        // Decided first, so a gold-range bonus always takes priority over the rarer fixed bonuses
        // below.
        if (this.nextRandom(3) == 1) {
            dropsGold = 1;
        }

        if (kind == 0) {
            if (level < 10) {
                // Integer division steps the points down every 3 levels: level 5 gives 20 - 1 * 5
                // = 15, and level 9 gives 5.
                points = (byte) (20 - level / 3 * 5);
            } else if (level < 20) {
                points = (byte) (7 - level / 5);
            } else if (level >= 20) {
                points = 1;
            }
            // Works out to 25 + level * 5 / 10; level 12 gives 120 / 10 * 5 / 10 = 6, so health is
            // 31.
            health     = 25 + level * 10 / 10 * 5 / 10;
            maxHealth = health;
            attack       = (byte) (3 + level / 10);
            if (dropsGold != 0) {
                // nextRandom(161) divides by 407 and returns 0 to 161, giving 200 to 361.
                bonus = this.nextRandom(160 + 1) + 200;
            } else if (this.nextRandom(6 + 1) == 1) {
                // nextRandom(5) returns 0 to 5; 5 occurs only for raw value 65535 and falls to
                // default, leaving bonus unchanged.
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    // The amount scales with level; level 15 gives 3000.
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            }
        } else if (kind == 1) {
            if (level < 10) {
                points = (byte) (22 - level / 3 * 5);
            } else if (level < 20) {
                points = (byte) (9 - level / 5);
            } else if (level < 30) {
                points = 2;
            } else if (level >= 30) {
                points = 1;
            }
            // Level 12 gives 120 / 6 = 20, then 20 * 5 / 10 = 10, so health is 40.
            health     = 30 + level * 10 / 6 * 5 / 10;
            maxHealth = health;
            // Roughly level / 7; level 14 gives 140 / 7 / 10 = 2.
            defense    = (byte) (level * 10 / 7 / 10);
            attack       = (byte) (3 + level / 6);
            if (dropsGold != 0) {
                bonus = this.nextRandom(150 + 1) + 350;
            } else if (this.nextRandom(6 + 1) == 1) {
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            }
        } else if (kind == 2) {
            if (level < 10) {
                points = (byte) (35 - level / 3 * 5);
            } else if (level < 20) {
                points = (byte) (11 - level / 5);
            } else if (level < 30) {
                points = 3;
            } else if (level < 40) {
                points = 2;
            } else if (level >= 40) {
                points = 1;
            }
            // Level 10 gives 100 / 3 = 33, then 33 * 6 / 10 = 19, so health is 54.
            health     = 35 + level * 10 / 3 * 6 / 10;
            maxHealth = health;
            defense    = (byte) (level * 10 / 8 / 10);
            attack       = (byte) (3 + level / 4);
            if (dropsGold != 0) {
                bonus = this.nextRandom(150 + 1) + 450;
            } else if (this.nextRandom(6 + 1) == 1) {
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            }
        } else if (kind == 3) {
            // Same shape as kind 2, with higher bases for points, health and gold.
            if (level < 10) {
                points = (byte) (40 - level / 3 * 5);
            } else if (level < 20) {
                points = (byte) (12 - level / 5);
            } else if (level < 30) {
                points = 3;
            } else if (level < 40) {
                points = 2;
            } else if (level >= 40) {
                points = 1;
            }
            health     = 60 + level * 10 / 3 * 6 / 10;
            maxHealth = health;
            defense    = (byte) (level * 10 / 8 / 10);
            attack       = (byte) (3 + level / 4);
            if (dropsGold != 0) {
                bonus = this.nextRandom(150 + 1) + 500;
            } else if (this.nextRandom(6 + 1) == 1) {
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            }
        } else if (kind == 4) {
            if (level < 20) {
                // Below level 20, points fall by 1 every 5 levels rather than by 5 every 3; level
                // 12 gives 38.
                points = (byte) (40 - level / 5);
            } else if (level < 30) {
                points = 5;
            } else if (level < 40) {
                points = 3;
            } else if (level < 50) {
                points = 2;
            } else if (level >= 50) {
                points = 1;
            }
            health     = 95 + level * 10 / 3 * 6 / 10;
            maxHealth = health;
            defense    = (byte) (level * 10 / 8 / 10);
            attack       = (byte) (3 + level / 4);
            if (dropsGold != 0) {
                bonus = this.nextRandom(150 + 1) + 550;
            } else if (this.nextRandom(6 + 1) == 1) {
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            }
        } else if (kind == 5) {
            if (level < 20) {
                points = (byte) (40 - level / 5);
            } else if (level < 30) {
                points = 5;
            } else if (level < 40) {
                points = 3;
            } else if (level < 60) {
                points = 2;
            } else if (level >= 60) {
                points = 1;
            }
            // Same formulas as kind 4 apart from the health base and the level-60 points boundary.
            health     = 150 + level * 10 / 3 * 6 / 10;
            maxHealth = health;
            defense    = (byte) (level * 10 / 8 / 10);
            attack       = (byte) (3 + level / 4);
            if (dropsGold != 0) {
                bonus = this.nextRandom(150 + 1) + 550;
            } else if (this.nextRandom(6 + 1) == 1) {
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            }
        } else if (kind == 6) {
            if (level < 20) {
                // Level 12 gives 37 - 4 = 33.
                points = (byte) (37 - level / 3);
            } else if (level < 30) {
                points = 6;
            } else if (level < 40) {
                points = 4;
            } else if (level < 50) {
                points = 3;
            } else if (level >= 50) {
                points = 2;
            }
            // The shift doubles the quotient; level 12 gives 120 / 6 = 20, shifted to 40, so
            // health is 110.
            health     = 70 + (level * 10 / 6 << 1);
            maxHealth = health;
            defense    = (byte) (1 + level / 10);
            attack       = (byte) (5 + level / 5);
            if (dropsGold != 0) {
                bonus = this.nextRandom(150 + 1) + 600;
            } else if (this.nextRandom(6 + 1) == 1) {
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            } else if (this.nextRandom(30) == 1) {
                // nextRandom(2) returns 0 to 2, so 1 and the rare 2 both take default.
                switch (this.nextRandom(2)) {
                case 0:
                    bonus = 1104;
                    break;
                default:
                    bonus = 1110;
                    break;

                }
            } else if (this.nextRandom(80) == 1) {
                switch (this.nextRandom(2)) {
                case 0:
                    bonus = 1105;
                    break;
                default:
                    bonus = 1111;
                    break;

                }
            }
        } else if (kind == 7) {
            if (level < 20) {
                points = (byte) (50 - level / 3);
            } else if (level < 30) {
                points = 8;
            } else if (level < 40) {
                points = 5;
            } else if (level < 50) {
                points = 4;
            } else if (level >= 50) {
                points = 3;
            }
            // Shifting by 2 multiplies by 4; level 9 gives 90 / 9 = 10, times 4 is 40, so health
            // is 140.
            health     = 100 + (level * 10 / 9 << 2);
            maxHealth = health;
            defense    = (byte) (4 + level / 10);
            attack       = (byte) (8 + level / 5);
            if (dropsGold != 0) {
                bonus = this.nextRandom(150 + 1) + 800;
            } else if (this.nextRandom(6 + 1) == 1) {
                switch (this.nextRandom(4 + 1)) {
                case 0:
                case 1:
                    bonus = 1109;
                    break;
                case 2:
                case 3:
                    bonus = 1103;
                    break;
                case 4:
                    bonus = level * 200;
                    break;

                default:
                    break;

                }
            } else if (this.nextRandom(50) == 1) {
                switch (this.nextRandom(2)) {
                case 0:
                    bonus = 1105;
                    break;
                default:
                    bonus = 1111;
                    break;

                }
            } else if (this.nextRandom(100) == 1) {
                bonus = 1112;
            }
        }
    }

    // Scales the upper 16 random bits down by 65535 / range; the result may equal range.
    private int nextRandom(int range) {
        int ret = (random.nextInt() >>> 16) & 0xffff;
        // range must be 1 to 65535, or the divisor is 0 and this throws ArithmeticException. For
        // range 3 the divisor is 21845, giving 0 to 3.
        return ret/(65535 / range);
    }

}

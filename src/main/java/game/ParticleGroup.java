/*
 * Runs a simple particle effect on a fixed pool of particles. Particles are spawned at an interval
 * at random points inside a spawn rectangle and moved each logic tick by their velocity. At random
 * intervals each particle gets a random wind and gravity amount added to its velocity, and it is
 * recycled once it leaves a holding rectangle. Groups come from the createParticleGroup factories;
 * the shorter one fills the motion settings from a preset for each gravity mode. logic advances
 * the state, and either paint method then draws the active particles, as animation frames or as
 * plain white squares.
 */
package game;

import gef.javax.microedition.lcdui.Graphics;

public class ParticleGroup {

    public static final int GRAVITY_MODE_RAIN = 0;
    public static final int GRAVITY_MODE_FEIHUA = 1;
    public static final int GRAVITY_MODE_FIRE = 2;
    public static final int GRAVITY_MODE_FOUNTAIN = 3; //喷泉
    public static final int GRAVITY_MODE_SNOW = 4;
    private CartoonControl[] cc;
    /**
     * One row per particle with columns PRO_STATE..PRO_TIMER; a state of 0 means free and 1 means
     * active.
     */
    private short [][] particle;
    private final static int PARTICLE_PRO_LENGTH = 6;
    private final static int PRO_STATE = 0;
    private final static int PRO_X = 1;
    private final static int PRO_Y = 2;
    private final static int PRO_VX = 3;
    private final static int PRO_VY = 4;
    private final static int PRO_TIMER = 5;
    private int gravity_mode ;
    private int particle_num ;
    private int init_vx ;
    private int init_vy ;
    private int wind_random_min ;
    private int wind_random_max ;
    private int gravity_random_min ;
    private int gravity_random_max ;
    /**
     * Base number of logic ticks between spawns; each spawn adds an offset from
     * Tools.getRandomIntInRegion(-1, 1).
     */
    private int interval ;
    private int interval_timer;

    /**
     * Spawn x is drawn between entries 0 and 2, and spawn y between entries 1 and 3.
     */
    private int[]produce_rect; //产生范围
    /**
     * The four values are passed to Tools.isPointInRect, and a particle outside them is freed for
     * reuse.
     */
    private int[]holdInRect; //范围外粒子处理
    public short thisObjID;
    private ParticleGroup(int num){
        particle = new short[num][PARTICLE_PRO_LENGTH];
    }
    /**
     * Leaves the particle array null, so init returns at once.
     */
    public ParticleGroup() {
    }

    public static ParticleGroup createParticleGroup(int animID,int actionID, int num, int[]rect, int[]holdInRect,int interval,
            int vx,int vy,int wind_min,int wind_max,int gravity_min,int gravity_max, short objID){
            ParticleGroup pg = new ParticleGroup(num);
            // One animation per particle is made only when both ids are set; without them, only
            // the showType paint can be used.
            if(animID > -1 && actionID > -1){
                pg.cc = new CartoonControl[num];
                for (int i = 0; i < pg.cc.length; i++) {
                    pg.cc[i] = new CartoonControl((short)animID,(short)actionID,-1,false);
                }
            }
            pg.produce_rect = new int[4];
            // rect and holdInRect need at least four entries. The copies mean later changes to the
            // caller's arrays do not reach the group.
            System.arraycopy(rect, 0, pg.produce_rect, 0, 4);
            pg.holdInRect = new int[4];
            System.arraycopy(holdInRect, 0, pg.holdInRect, 0, 4);
            pg.init_vx = vx;
            pg.init_vy = vy;
            pg.wind_random_min=wind_min;
            pg.wind_random_max=wind_max;
            pg.gravity_random_min = gravity_min;
            pg.gravity_random_max= gravity_max;
            pg.interval=interval;
            pg.thisObjID = objID;
            pg.init();
        return pg;
    }
    public static ParticleGroup createParticleGroup(int animID,int actionID, int num, int[]rect, int[]holdInRect,int interval,int gravityMode, short objID){
        // Each preset row is read at indexes 0, 1, 3, 4, 6 and 7 as initial vx, initial vy, wind
        // min, wind max, gravity min and gravity max; indexes 2 and 5 are not read. For
        // GRAVITY_MODE_FOUNTAIN this gives vx 0, vy -16, wind 0 to 0 and gravity 5 to 8, so
        // particles start upward and are pulled back down. gravityMode must be 0 to 4.
        int[][] mode_data = new int[5][8];
        mode_data[GRAVITY_MODE_RAIN] = new int[]{-3,0,-2,-1,-3,8,5,11};
        mode_data[GRAVITY_MODE_FEIHUA] = new int[]{-3,0,-2,-3,2,4,-6,7};
        mode_data[GRAVITY_MODE_FIRE] = new int[]{0,-2,0,-2,2,-1,-2,2};
        mode_data[GRAVITY_MODE_FOUNTAIN] = new int[]{0,-16,0,0,0,4,5,8};
        mode_data[GRAVITY_MODE_SNOW] = new int[]{0,6,0,-1,0,0,0,2};
        return createParticleGroup(animID,actionID,num,rect,holdInRect,interval,
                mode_data[gravityMode][0],mode_data[gravityMode][1],
                mode_data[gravityMode][3],mode_data[gravityMode][4],
                mode_data[gravityMode][6],mode_data[gravityMode][7], objID);
    }

    /**
     * Frees every particle and clears the spawn timer, so the first logic call can spawn at once.
     */
    public void init(){
        if(particle == null)return;
        for (int i = 0; i < particle.length; i++) {
            particle[i][PRO_STATE] = 0;
        }
        interval_timer = 0;
    }

    public void logic(){
        for (int i = 0; i < particle.length; i++) {
            if(particle[i][PRO_STATE] == 0){
                // A free particle spawns only when the shared timer has run out. Resetting the
                // timer here makes later free particles in this pass wait, unless interval plus
                // the offset is 0 or less.
                if(interval_timer <= 0){
                    interval_timer = interval + Tools.getRandomIntInRegion(-1, 1);
                    particle[i][PRO_STATE] = 1;
                    particle[i][PRO_X] = (short)Tools.getRandomIntInRegion(produce_rect[0],produce_rect[2]);
                    particle[i][PRO_Y] = (short)Tools.getRandomIntInRegion(produce_rect[1],produce_rect[3]);
                    particle[i][PRO_VX] = (short)init_vx;
                    particle[i][PRO_VY] = (short)init_vy;
                    particle[i][PRO_TIMER] = (short)Tools.getRandomIntInRegion(1, 3);
                }
            }else{
                particle[i][PRO_X] += particle[i][PRO_VX];
                particle[i][PRO_Y] += particle[i][PRO_VY];

                // When the countdown ends, a new wait is drawn and random wind and gravity amounts
                // are added to the velocity, so speed changes in steps rather than every tick.
                particle[i][PRO_TIMER] = (short) (particle[i][PRO_TIMER]-1);
                if(particle[i][PRO_TIMER] <= 0){
                    particle[i][PRO_TIMER] = (short)Tools.getRandomIntInRegion(1, 3);
                    particle[i][PRO_VX] += Tools.getRandomIntInRegion(wind_random_min, wind_random_max);
                    particle[i][PRO_VY] += Tools.getRandomIntInRegion(gravity_random_min, gravity_random_max);
                }
                if(!Tools.isPointInRect(particle[i][PRO_X], particle[i][PRO_Y],
                        holdInRect[0], holdInRect[1], holdInRect[2], holdInRect[3])){
                    particle[i][PRO_STATE]=0;
                }
            }
        }
        // With interval 10 and an offset of 0, the timer reaches 0 ten ticks after a spawn, so a
        // new particle can start every 10 ticks.
        if(interval_timer > 0)interval_timer--;
    }

    public void paint(Graphics g, boolean bRelative){
        for (int i = 0; i < particle.length; i++) {
            if(particle[i][PRO_STATE] > 0){
                short x = particle[i][PRO_X];
                short y = particle[i][PRO_Y];
                // bRelative treats positions as map coordinates and shifts them by the camera;
                // otherwise they are used as screen coordinates.
                if(bRelative){
                    x -= XCamera.getCameraX();
                    y -= XCamera.getCameraY();
                }
                // Needs the per-particle animations, which exist only when both animation ids were
                // above -1 at creation.
                cc[i].paint(g, x, y, 0);
            }
        }
    }
    public void paint(Graphics g, boolean bRelative, int showType){
        for (int i = 0; i < particle.length; i++) {
            if(particle[i][PRO_STATE] > 0){
                short x = particle[i][PRO_X];
                short y = particle[i][PRO_Y];
                if(bRelative){
                    x -= XCamera.getCameraX();
                    y -= XCamera.getCameraY();
                }
                // Only showType 0 draws anything: a white 6 by 6 square centred on the particle.
                switch(showType){
                    case 0:
                        g.setColor(dColor.WHITE);
                        g.fillRect(x-3, y-3, 6, 6);
                        break;
                }
            }
        }
    }
}

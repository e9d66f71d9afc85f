package ncs.fivestars_school_genitori;

// the app's attendance screen: studenti names it but never opens it
public class presenze {
}

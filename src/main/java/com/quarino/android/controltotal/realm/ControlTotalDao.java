/*
 * Wraps one Realm instance with reads, writes and deletes for permissions, students, the guardian
 * record and the per-student listing records. Writes run inside Realm transactions. Reads return
 * either detached copies made with copyFromRealm, or live managed objects that stay tied to this
 * Realm and its thread and become unusable once it is closed. Instances come from
 * RealmManager.controlTotalDao(), which passes the shared Realm after checking that it is open.
 */
package com.quarino.android.controltotal.realm;

import com.quarino.android.controltotal.models.pojo.Encargado;
import com.quarino.android.controltotal.models.pojo.Estudiante;
import com.quarino.android.controltotal.models.pojo.EstudiantesPorEncargadoListar;
import com.quarino.android.controltotal.models.pojo.Permisos;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ControlTotalDao {

    /**
     * Supplied by RealmManager and used by every method, so it must stay open for as long as this
     * DAO is used.
     */
    private Realm mRealm;

    ControlTotalDao(Realm realm) {
        this.mRealm = realm;
    }

    public void savePermissions(List<Permisos> listPermisos) {
        // insertOrUpdate must run inside a write transaction; executeTransaction commits it, or
        // cancels it if the lambda throws.
        mRealm.executeTransaction(realm -> mRealm.insertOrUpdate(listPermisos));
    }

    public List<Permisos> getPermissions() {
        // copyFromRealm returns unmanaged copies, so the list can be kept or changed after the
        // Realm closes without touching stored data.
        return mRealm.copyFromRealm(mRealm.where(Permisos.class).findAll());
    }

    public Permisos getPermissionById(Integer codigoAccion){
        // Returns the live managed object, or null when no permission has that codigoAccion; read
        // it only while this Realm is open.
        return mRealm.where(Permisos.class).equalTo("codigoAccion", codigoAccion).findFirst();
    }

    public void deletePermissions() {
        // The query runs outside the transaction; only deleteAllFromRealm needs the write
        // transaction.
        final RealmResults<Permisos> mPermisos = mRealm.where(Permisos.class).findAll();
        mRealm.executeTransaction(realm -> mPermisos.deleteAllFromRealm());
    }

    public void saveEstudent(EstudiantesPorEncargadoListar estudiante) {
        mRealm.executeTransaction(realm -> mRealm.insertOrUpdate(estudiante));
    }

    public Estudiante getEstudiante(Integer codigoPersona) {
        return mRealm.where(Estudiante.class).equalTo("codigoPersona", codigoPersona).findFirst();
    }

    public EstudiantesPorEncargadoListar getEstudianteNavigation(Integer codigoPersona) {
        EstudiantesPorEncargadoListar fromRealm = mRealm.where(EstudiantesPorEncargadoListar.class).equalTo("codigoPersona", codigoPersona).findFirst();
        // Always returns a new unmanaged object, never null. With no match it is empty; otherwise
        // only the first name, first surname, email, photo and banner2 are copied.
        EstudiantesPorEncargadoListar estudiante = new EstudiantesPorEncargadoListar();
        if (fromRealm != null) {
            estudiante.setNombre1(fromRealm.getNombre1());
            estudiante.setApellido1(fromRealm.getApellido1());
            estudiante.setEmail(fromRealm.getEmail());
            estudiante.setFotografia(fromRealm.getFotografia());
            estudiante.setBanner2(fromRealm.getBanner2());
        }
        return estudiante;
    }

    public ArrayList<String> getNombreCompletoEstudiante(Integer codigoPersona) {
        // Null when no record matches; otherwise a two-item list holding the first name, then the
        // first surname.
        ArrayList<String> nombreCompletoEstudiante = null;
        EstudiantesPorEncargadoListar fromRealm = mRealm.where(EstudiantesPorEncargadoListar.class).equalTo("codigoPersona", codigoPersona).findFirst();
        if (fromRealm != null) {
            nombreCompletoEstudiante = new ArrayList<>();
            nombreCompletoEstudiante.add(fromRealm.getNombre1());
            nombreCompletoEstudiante.add(fromRealm.getApellido1());
        }
        return nombreCompletoEstudiante;
    }

    public ArrayList<String> getConductaDates(Integer codigoPersona) {
        // Null when no record matches; otherwise three items in order: the person code as text,
        // fechaInicio, then fechaFin. Example: code 15 puts "15" first.
        ArrayList<String> listFechas = null;
        EstudiantesPorEncargadoListar fromRealm = mRealm.where(EstudiantesPorEncargadoListar.class).equalTo("codigoPersona", codigoPersona).findFirst();
        if (fromRealm != null) {
            listFechas = new ArrayList<>();
            listFechas.add(String.valueOf(fromRealm.getCodigoPersona()));
            listFechas.add(fromRealm.getFechaInicio());
            listFechas.add(fromRealm.getFechaFin());
        }
        return listFechas;
    }

    public void saveStudents(List<EstudiantesPorEncargadoListar> listEstudiantes) {
        mRealm.executeTransaction(realm -> mRealm.insertOrUpdate(listEstudiantes));
    }

    public void saveFinantialState(Double saldo , Double saldoVencido, Integer codigoPersona) {

        // Updates the stored listing record in place; when no record matches, nothing is written.
        EstudiantesPorEncargadoListar estudiante = mRealm.where(EstudiantesPorEncargadoListar.class)
                .equalTo("codigoPersona", codigoPersona)
                .findFirst();

        if (estudiante != null) {
            // Setters on a managed object must run between beginTransaction and commitTransaction.
            // A null saldo or saldoVencido leaves that stored value unchanged.
            mRealm.beginTransaction();
            if (saldo != null){
                estudiante.setSaldo(saldo);
            }
            if (saldoVencido != null){
                estudiante.setSaldoVencido(saldoVencido);
            }
            mRealm.commitTransaction();
        }
    }

    public void deleteAllStudents() {
        // Removes every listing record, not just one student's.
        final RealmResults<EstudiantesPorEncargadoListar> mEstudiantes = mRealm.where(EstudiantesPorEncargadoListar.class).findAll();
        mRealm.executeTransaction(realm -> mEstudiantes.deleteAllFromRealm());
    }

    public List<EstudiantesPorEncargadoListar> getAllStudents() {
        return mRealm.copyFromRealm(mRealm.where(EstudiantesPorEncargadoListar.class).findAll());
    }

    public EstudiantesPorEncargadoListar getEstudianteListar(Integer codigoPersona) {
        // Unlike getEstudianteNavigation, this returns the live managed record itself, or null.
        return mRealm.where(EstudiantesPorEncargadoListar.class).equalTo("codigoPersona", codigoPersona).findFirst();
    }

    public void deleteEstudiante() {
        // Clears every Estudiante record, since no code is taken to pick a single one.
        final RealmResults<Estudiante> mEstudiante = mRealm.where(Estudiante.class).findAll();
        mRealm.executeTransaction(realm -> mEstudiante.deleteAllFromRealm());
    }

    public void saveEncargado(Encargado encargado) {
        mRealm.executeTransaction(realm -> mRealm.insertOrUpdate(encargado));
    }

    public void deleteEncargado() {
        final RealmResults<Encargado> encargado = mRealm.where(Encargado.class).findAll();
        mRealm.executeTransaction(realm -> encargado.deleteAllFromRealm());
    }

}
